/*
 * View callbacks a message presenter drives: a first page of messages, a further page to append,
 * one message's content, and a failed load.
 */
package com.calsania.lvdaocheng.business.user.iview;

import com.calsania.lvdaocheng.business.user.model.MessageModel;
import com.calsania.lvdaocheng.common.mvp.IView;

import java.util.List;

public interface IMsgView extends IView {

    void showMsgList(List<MessageModel> list);

    void showMoreMsgList(List<MessageModel> list);

    void showMsgContent(MessageModel msg);

    void loadMsgFail();
}
