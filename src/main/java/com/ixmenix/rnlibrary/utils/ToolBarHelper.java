/*
 * Builds a vertical container that stacks an inflated toolbar layout above a caller-supplied
 * layout, for a screen to use as its whole content view. The constructor's order matters: the
 * container must exist before the toolbar is inflated into it, and the toolbar goes in before the
 * user layout so it sits on top. The toolbar shows either a title or a search box, never both;
 * tapping the search icon hides the keyboard and passes the trimmed text to the listener set
 * through setOnSearch.
 */
package com.ixmenix.rnlibrary.utils;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixmenix.rnlibrary.R;

/**
 * 说明：ToolBar帮助类
 */
public class ToolBarHelper implements View.OnClickListener {
    private Context mContext;
    private Toolbar mToolBar;
    private View mUserView;
    private LinearLayout mContentView;
    private LayoutInflater mInflater;
    private LinearLayout ll_search;
    private LinearLayout img_search;
    private EditText et_search;
    private TextView tv_title;
    private ISearch iSearch;

    public ToolBarHelper(Context context, int layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initContentView();
        initToolBar();
        initUserView(layoutId);
    }

    public void setOnSearch(ISearch iSearch) {
        this.iSearch = iSearch;
    }

    private void initContentView() {
        mContentView = new LinearLayout(mContext);
        mContentView.setOrientation(LinearLayout.VERTICAL);

        ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(vl);
    }

    private void initToolBar() {
        // Inflating with a root attaches the toolbar to mContentView and returns that root, so the
        // lookups below search the whole container.
        View toolBar = mInflater.inflate(R.layout.toolbar, mContentView);
        mToolBar = toolBar.findViewById(R.id.id_tool_bar);
        tv_title = toolBar.findViewById(R.id.tv_title);
        et_search = toolBar.findViewById(R.id.et_search);
        img_search = toolBar.findViewById(R.id.img_search);
        ll_search = toolBar.findViewById(R.id.ll_search);
        img_search.setOnClickListener(this);
    }

    private void initUserView(int layoutId) {
        // Inflated without a parent, so the layout's own root parameters are dropped and replaced
        // by the match-parent ones added below.
        mUserView = mInflater.inflate(layoutId, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mContentView.addView(mUserView, lp);
    }

    public LinearLayout getContentView() {
        return mContentView;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    public String getTitle() {
        return tv_title.getText().toString().trim();
    }

    /**
     * Setting a title also switches the bar from search mode back to title mode.
     */
    public void setTitle(CharSequence title) {
        setSearchInvisible();
        tv_title.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Trimmed text is passed as is, so a blank box produces an empty keyword rather than no
        // callback.
        final String keyword = et_search.getText().toString().trim();
        if (iSearch != null) {
            KeyboardUtil.hideSoftInput(mContext, et_search);
            iSearch.onSearch(keyword);
        } else {
            // Without a listener the tap is only logged and the keyboard stays up.
            Log.d("TAG", "onClick: 请setOnSearch");
        }
    }

    /**
     * ViewUtil.setInvisible uses GONE, so the hidden part also gives up its space in the toolbar.
     */
    public void setSearchInvisible() {
        ViewUtil.setInvisible(ll_search);
        ViewUtil.setVisible(tv_title);
    }

    public void setSearchVisible() {
        ViewUtil.setVisible(ll_search);
        ViewUtil.setInvisible(tv_title);
    }

    public interface ISearch {
        void onSearch(String keyword);
    }
}
