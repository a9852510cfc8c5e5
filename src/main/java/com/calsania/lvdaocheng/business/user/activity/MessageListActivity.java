/*
 * Shows the user's messages in a pull-to-refresh BounceLayout and opens a chosen message as an
 * article page. onCreate builds the views and starts a refresh at once. Results arrive through the
 * IMsgView callbacks, which replace or append adapter data and end the matching refresh or
 * load-more state. showMsgContent packs a message into a Bundle so that WebViewActivity can render
 * it with a bundled HTML template.
 */
package com.calsania.lvdaocheng.business.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.blcodes.views.refresh.BounceLayout;
import com.blcodes.views.refresh.EventForwardingHelper;
import com.blcodes.views.refresh.NormalBounceHandler;
import com.blcodes.views.refresh.footer.DefaultFooter;
import com.blcodes.views.refresh.header.DefaultHeader;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.user.adapter.MsgListAdapter;
import com.calsania.lvdaocheng.business.user.iview.IMsgView;
import com.calsania.lvdaocheng.business.user.model.MessageModel;
import com.calsania.lvdaocheng.business.user.presenter.MsgPresenter;
import com.calsania.lvdaocheng.business.web.activity.WebViewActivity;
import com.calsania.lvdaocheng.common.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageListActivity extends BaseActivity implements IMsgView {


    @BindView(R.id.msgListview)
    ListView msgListview;
    @BindView(R.id.rootLayout)
    FrameLayout rootLayout;
    @BindView(R.id.bounceLayout)
    BounceLayout bounceLayout;
    @BindView(R.id.emptyTextView)
    TextView emptyView;


    /**
     * Created lazily by getMsgPresenter, and stays null until that method is called.
     */
    MsgPresenter msgPresenter;
    MsgListAdapter msgListAdapter;

    int mPage = 1;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_msg_lsit;
    }

    // initView sets the header title, which needs the navigation bar.
    @Override
    protected boolean showNavBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it creates msgListAdapter, which the IMsgView callbacks
        // use.
        initView();
        initData();
    }

    void initView() {
        setNavBarTitle("我的消息");
        // The ListView shows emptyView in place of rows whenever the adapter has no items.
        msgListview.setEmptyView(emptyView);
        msgListAdapter = new MsgListAdapter(this);
        msgListview.setAdapter(msgListAdapter);
        bounceLayout.setHeaderView(new DefaultHeader(this), rootLayout);
        bounceLayout.setFooterView(new DefaultFooter(this), rootLayout);
        bounceLayout.setBounceHandler(new NormalBounceHandler(), msgListview);
        // Enters the refresh state at once; showMsgList or loadMsgFail ends it with
        // setRefreshCompleted.
        bounceLayout.autoRefresh();
        bounceLayout.setEventForwardingHelper(new EventForwardingHelper() {
            @Override
            public boolean notForwarding(float flingX, float flingY, float longPressX, float longPressY) {
                // Returning true for every gesture position tells the helper not to forward any
                // fling or long-press event.
                return true;
            }
        });
    }

    void initData() {

    }

    /**
     * Builds the presenter on first use and attaches this activity as its view, so later calls
     * reuse the same instance.
     */
    private MsgPresenter getMsgPresenter() {
        if (msgPresenter == null) {
            msgPresenter = new MsgPresenter(this);
            msgPresenter.attachView(this);
        }
        return msgPresenter;
    }


    @Override
    public void showMsgList(List<MessageModel> msgModels) {
        msgListAdapter.reloadData(msgModels);
        bounceLayout.setRefreshCompleted();
    }

    @Override
    public void showMoreMsgList(List<MessageModel> msgModels) {
        msgListAdapter.loadMoreData(msgModels);
        bounceLayout.setLoadingMoreCompleted();
    }

    @Override
    public void loadMsgFail() {
        // The failure callback does not say which request failed, so it closes both the refresh
        // state and the load-more state.
        bounceLayout.setRefreshCompleted();
        bounceLayout.setLoadingMoreCompleted();
    }

    @Override
    public void showMsgContent(MessageModel msgModel) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", msgModel.getTitle());
        // A local template page; the article extras below carry the actual title, time and
        // content.
        intent.putExtra("url", "file:///android_asset/html/article.html");
        Bundle articleExt = new Bundle();
        articleExt.putString("article-title", msgModel.getTitle());
        articleExt.putString("article-time", dateString(msgModel.getDatetime()));
        // No source link is shown for messages.
        articleExt.putString("article-linksource", "");
        articleExt.putString("article-content", msgModel.getContent());
        intent.putExtra("article", articleExt);
        startActivity(intent);
    }

    @OnItemClick(R.id.msgListview)
    public void onItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        final MessageModel messageModel = (MessageModel) msgListAdapter.getItem(position);
    }

    /**
     * Formats epoch milliseconds in the device's default time zone; for example, 0 gives
     * 1970/01/01 00:00 when that zone is UTC.
     */
    String dateString(long date) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(date));
    }
}
