package com.calsania.lvdaocheng.business.nav.iview;

import com.calsania.lvdaocheng.common.mvp.IPersenter;
import com.calsania.lvdaocheng.common.mvp.IView;

/***
 * 上传当前位置的View
 */
public interface IUpLocationView <P extends IPersenter> extends IView{


}
