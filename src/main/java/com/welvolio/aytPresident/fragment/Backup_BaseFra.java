/*
 * Abstract base fragment whose whole view is one LoadingPager, built once and reused across view
 * re-creation. The pager calls back into the subclass's load, which returns a LoadState, and
 * createLoadedView, which builds the content. check turns a loaded result into a LoadState, and
 * show asks the pager to start. Lifecycle and visibility events are passed on to VdsAgent.
 */
package com.welvolio.aytPresident.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.ViewUtils;
import com.welvolio.aytPresident.widget.LoadingPager;

import java.util.List;

/**
 * GrowingIO埋点
 */
@Instrumented
public abstract class Backup_BaseFra extends Fragment {

    /**
     * Created on the first onCreateView and kept for the fragment's life.
     */
    private LoadingPager mContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (mContentView == null) {
            mContentView = new LoadingPager(UIUtils.getContext()) {

                @Override
                public LoadState load() {
                    return Backup_BaseFra.this.load();
                }

                @Override
                public View createLoadedView() {
                    return Backup_BaseFra.this.createLoadedView();
                }
            };
        } else {
            // An Android view can have only one parent, so the reused pager is detached from its
            // old parent before it is returned again.
            ViewUtils.removeSelfFromParent(mContentView);
        }

        return mContentView;
    }


    public void show() {

        // Before the first onCreateView there is no pager, and show does nothing.
        if (mContentView != null) {
            mContentView.show();
        }

    }

    protected abstract LoadingPager.LoadState load();

    protected abstract View createLoadedView();

    /**
     * 对加载出来的数据进行校验
     */
    public LoadingPager.LoadState check(Object obj) {
        // null gives ERROR and an empty List gives EMPTY. Any other value, including a non-empty
        // list or a non-list object, gives SUCCEED.
        if (obj == null) {
            return LoadingPager.LoadState.ERROR;
        } else {
            if (obj instanceof List) {
                if (((List<?>) obj).size() == 0) {
                    return LoadingPager.LoadState.EMPTY;
                }
            }

            return LoadingPager.LoadState.SUCCEED;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
