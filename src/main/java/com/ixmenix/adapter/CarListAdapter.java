/*
 * Binds each order in the supplied list to a row of item_car_list showing its code, customer,
 * address, frame number and vehicle number, with three buttons per row. Install taps go to a
 * listener the screen sets; bind opens BindCarFragment over the hosting activity; location starts
 * LocationActivity with the order as an extra. The adapter keeps the caller's list reference, so
 * getDatas returns that same list for the screen to change before it notifies the adapter.
 */
package com.ixmenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenix.pojo.Order;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.rninstallhelper.location.LocationActivity;
import com.ixmenix.rninstallhelper.order.BindCarFragment;
import com.ixmenix.rnlibrary.pojo.CommonViewHolder;

import java.util.List;

/**
 * 订单列表：每行可安装、绑定车载号、定位
 */
public class CarListAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    /**
     * Must be a FragmentActivity for the bind button to work, because that button takes the
     * fragment manager from this context.
     */
    private Context mContext;
    private List<Order> mDatas;
    private onItemInStallClickListener mListener;

    public CarListAdapter(Context context, List<Order> datas) {
        mContext = context;
        mDatas = datas;
    }

    public List<Order> getDatas() {
        return mDatas;
    }

    public void setOnItemInStallClickListener(onItemInStallClickListener listener) {
        mListener = listener;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_car_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final CommonViewHolder holder, int position) {
        // The order is captured as final so each button acts on the order bound here. The position
        // is instead read from the holder at click time, so it follows later inserts or removals.
        // It can be RecyclerView.NO_POSITION if the row has gone.
        final Order order = mDatas.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_orderCode)).setText(order.getOrderCode());
        ((TextView) view.findViewById(R.id.tv_customer)).setText(order.getCustomerUserName());
        ((TextView) view.findViewById(R.id.tv_address)).setText(order.getServiceDetailAddress());
        ((TextView) view.findViewById(R.id.tv_vin)).setText("车架号：" + order.getVinNo());
        ((TextView) view.findViewById(R.id.tv_device)).setText("车载号：" + (order.getOldDeviceID() == null ? "" : order.getOldDeviceID()));
        // With no listener set, an install tap does nothing.
        view.findViewById(R.id.btn_install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemInstallClick(holder.getAdapterPosition(), order);
                }
            }
        });
        view.findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's current position goes to newInstance together with the order, and the
                // dialog is shown under the tag "BindCarFragment".
                BindCarFragment.newInstance(order, holder.getAdapterPosition())
                        .show(((FragmentActivity) mContext).getSupportFragmentManager(), "BindCarFragment");
            }
        });
        view.findViewById(R.id.btn_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LocationActivity.class);
                // putExtra only accepts Order because Order is Serializable or Parcelable, which
                // LocationActivity must read back under the key "Order".
                intent.putExtra("Order", order);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Receives install taps with the row's current adapter position and its order.
     */
    public interface onItemInStallClickListener {
        void onItemInstallClick(int position, Order order);
    }
}
