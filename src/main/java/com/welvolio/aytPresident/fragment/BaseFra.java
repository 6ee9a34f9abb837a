/*
 * Abstract base for fragments: the view comes from the subclass's createLoadedView, subclasses
 * also supply load, and check maps a fetched result to a LoadingPager state. Each lifecycle and
 * visibility override calls the superclass first and then passes the same event on to VdsAgent.
 */
package com.welvolio.aytPresident.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.widget.LoadingPager;

import java.util.List;

@Instrumented
public abstract class BaseFra extends Fragment implements View.OnClickListener {
    /**
     * Pager that show() drives; show does nothing while this is null.
     */
    private LoadingPager mContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createLoadedView();
    }
    public void show() {
        if(mContentView != null) {
            mContentView.show();
        }
    }
    protected abstract View createLoadedView();
    protected abstract LoadingPager.LoadState load();
    /**
     * A null gives ERROR, a List of size 0 gives EMPTY, and anything else, whether a non-empty
     * list or a non-list object, gives SUCCEED; e.g. an empty ArrayList is EMPTY and a String is
     * SUCCEED.
     */
    public LoadingPager.LoadState check(Object obj) {
        if(obj == null) {
            return LoadingPager.LoadState.ERROR;
        }else if(obj instanceof List) {
            List list = (List) obj;
            if(list.size() == 0) {
                return LoadingPager.LoadState.EMPTY;
            }
        }
        return LoadingPager.LoadState.SUCCEED;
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
