/*
 * A minimal BaseAct subclass that hosts a LoadingPager. The pager's load step always reports
 * SUCCEED and its loaded view is inflated from act_main; init, initData, setListener and onClick
 * do no work of their own.
 */
package com.welvolio.aytPresident.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.ViewUtils;
import com.welvolio.aytPresident.widget.LoadingPager;

import java.util.List;

public class TestAct extends BaseAct {
    private LoadingPager mContentView;

    @Override
    protected void init() {

    }

    @Override
    protected void initUI() {
        // The pager is built once; on later calls it is first detached from its current parent so
        // that setContentView can attach it again.
        if (mContentView == null) {
            mContentView = new LoadingPager(UIUtils.getContext()) {


                @Override
                public LoadState load() {
                    return TestAct.this.load();
                }

                @Override
                public View createLoadedView() {
                    return TestAct.this.createLoadedView();
                }
            };
        } else {
            ViewUtils.removeSelfFromParent(mContentView);
        }
        setContentView(mContentView);
        mContentView.show();

    }

    protected View createLoadedView() {
        View view = UIUtils.inflate(R.layout.act_main);
        return view;
    }

    protected LoadingPager.LoadState load() {
        // No data is fetched, so the state is always SUCCEED.
        return LoadingPager.LoadState.SUCCEED;
    }

    @Override
    protected void initData() {

    }

    /**
     * Maps a result to a load state: null gives ERROR and an empty List gives EMPTY. Anything
     * else, including a non-empty list or a non-list object, gives SUCCEED.
     */
    public LoadingPager.LoadState check(Object obj) {
        if (obj == null) {

            return LoadingPager.LoadState.ERROR;

        }

        if (obj instanceof List) {

            List list = (List)obj;
            if (list.size() == 0) {

                return LoadingPager.LoadState.EMPTY;
            }
        }
        return LoadingPager.LoadState.SUCCEED;
    }

    @Override
    protected void setListener() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
