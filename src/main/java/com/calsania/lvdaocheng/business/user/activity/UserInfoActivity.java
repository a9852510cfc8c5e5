/*
 * Shows the user's profile (name, sex, birthday, phone, plate, avatar), lets the user edit it, and
 * sends each change to the server through UserPresenter. On creation it wires the edit controls
 * and then asks the presenter for the profile. The presenter's showUserInfoNew callback fills the
 * labels and keeps the returned UserInfo in mUserInfoNew. Each edit dialog writes its value into a
 * label, and saving rebuilds a whole UserInfo from every label, so the labels hold the edit state.
 * Saving and the avatar picker do nothing until mUserInfoNew has arrived. An avatar change goes
 * through a permission check, a picker started for a result, resolution of the returned URI to a
 * file, and an upload through the presenter.
 */
package com.calsania.lvdaocheng.business.user.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.nav.view.UserTipsView;
import com.calsania.lvdaocheng.business.user.iview.IUserView;
import com.calsania.lvdaocheng.business.user.model.UserInfo;
import com.calsania.lvdaocheng.business.user.model.UserInfoModel;
import com.calsania.lvdaocheng.business.user.presenter.UserPresenter;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.IecLogUtil;
import com.calsania.lvdaocheng.common.util.PermissionUtil;
import com.calsania.lvdaocheng.common.util.ToastUtil;
import com.calsania.lvdaocheng.common.view.SelectPicPopupWindow;
import com.ts.kit.ui.dialog.TsAlertView;
import com.ts.kit.ui.dialog.TsAlertViewUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * 用户信息页面
 */

public class UserInfoActivity extends BaseActivity implements IUserView{

    /**
     * Request code shared by callNext and onActivityResult, so only the picker's result triggers
     * an avatar upload.
     */
    private static final int REQUEST_CODE_AVATAR = 3;

    UserPresenter userPresenter;
    TextView userBirthTv;
    TextView userNameText;
    TextView userSexTv;
    TextView saveBtn;
    TextView phoneTv;
    TextView vehNoText;
    /**
     * Mobile number from the last server profile, sent back unchanged with every save.
     */
    String phone;
    Button userBirthdayBtn;
    Button editUserNameBtn;
    Button userSexBtn;
    Button vehNoBtn;
    ImageView userHeadImg;

    //服务器返回最新的userinfo，供上传头像使用
    UserInfo mUserInfoNew;
    //本地维护的userInfo
    UserInfoModel mUserInfo;
    UserTipsView userTipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData, because the presenter's callback writes into them.
        initView();
        initData();
    }

    void initView() {
        setNavBarTitle("个人资料");
        userSexTv = findViewById(R.id.user_sex_tv);
        userSexBtn = findViewById(R.id.user_sex_btn);
        // Each listener is attached only when the layout contains that view, so a missing view is
        // skipped instead of throwing.
        if(userSexBtn != null){
            userSexBtn.setOnClickListener((v)->{ userSexBtnPress(v);});
        }
        userBirthTv =(TextView)findViewById(R.id.user_birthday_tv);
        userBirthdayBtn = findViewById(R.id.user_birth_btn);
        if(userBirthdayBtn != null) {
            userBirthdayBtn.setOnClickListener((v) -> {
                birthdayBtnPress(v);
            });
        }
        userHeadImg = findViewById(R.id.userHeadImg);
        if(userHeadImg != null) {
            userHeadImg.setOnClickListener((v) -> userHeadImgPress(v));
        }
        userNameText = findViewById(R.id.user_name_text);
        editUserNameBtn = findViewById(R.id.edit_userName_btn);
        if(editUserNameBtn != null) {
            editUserNameBtn.setOnClickListener((v) -> {
                userNameTextPress(v);
            });
        }
        phoneTv = findViewById(R.id.user_phone_tv);
        vehNoText = findViewById(R.id.vehNo_tv);
        vehNoBtn = findViewById(R.id.user_vehNo_btn);
        if(vehNoBtn != null) {
            vehNoBtn.setOnClickListener((v) -> vehNoBtnPress(v));
        }
        // The nav bar's right-hand text serves as the explicit update button.
        saveBtn = (TextView)findViewById(R.id.toRightTv);
        if(saveBtn != null){
            saveBtn.setText("更新");
            saveBtn.setOnClickListener(v -> saveBtnPress(v));
        }
        userTipsView = findViewById(R.id.user_tips_view);
    }

    void initData() {
        // The result comes back asynchronously in showUserInfoNew or showUserInfoFail.
        getUserPresenter().getUserInfo();
    }

    /**
     * 编辑姓名
     * @param v
     */
    public void userNameTextPress(View v){
        // Each keystroke is copied into the name label, so the label already holds the typed name
        // when confirm is pressed, and saveUserInfo reads it from there.
        TsAlertViewUtils.showInputView(this,1,
                "编辑姓名",userNameText.getText().toString(),
                new TsAlertViewUtils.OnTextChangedListener() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        userNameText.setText(s.toString());
                    }
                },
                new TsAlertView.DialogOnClickListener(){
                    @Override
                    public void onClick(TsAlertView alertView) {
                        // An empty name is rejected, and both the label and the input are reset to
                        // the name of the profile the screen keeps.
                        if(TextUtils.isEmpty(userNameText.getText().toString())){
                            ToastUtil.showToast(UserInfoActivity.this,"姓名不能为空",true);
                            // mUserInfoNew holds the last saved name, because saveUserInfo copies
                            // each saved name into it; before the profile loads, both fields are
                            // cleared instead.
                            String keptName = mUserInfoNew != null ? mUserInfoNew.getName() : "";
                            userNameText.setText(keptName);
                            alertView.getInputView().setText(keptName);
                        }else{
                            saveUserInfo();
                            alertView.dismiss();
                        }
                    }
                }
        ).setCanceledOnTouchOutside(false);//设置点击外部不能关闭弹框
    }

    public void birthdayBtnPress(View v){
        TsAlertViewUtils.showDataPicker(this,
                new TsAlertViewUtils.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // Calendar.MONTH is zero-based, hence the +1; for example, 5 March 2001
                        // gives month 2+1=3 and day 5, which the padding below turns into
                        // "2001-03-05".
                        int month = calendar.get(calendar.MONTH)+1;
                        int day = calendar.get(calendar.DAY_OF_MONTH);
                        String monthStr = month+"";
                        if(month<10){//格式化得 01-12月
                            monthStr ="0" + month;
                        }
                        String dayStr =day+"";
                        if(day<10){//格式化得 01-31日
                            dayStr ="0" + day;
                        }

                        // This yyyy-MM-dd text is what both save paths read back as the birthday.
                        userBirthTv.setText(calendar.get(Calendar.YEAR)+"-"+monthStr+"-"+dayStr);
                        saveUserInfo();
                    }
                });
    }

    public void userSexBtnPress(View v){
        //性别选择
        TsAlertViewUtils.showSexPickerView(this, new TsAlertViewUtils.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The first picker column's index 0 maps to male, and any other index maps to
                // female; saveUserInfo turns these labels back into gender 1 or 2.
                if(options1 == 0 ){
                    userSexTv.setText("男");
                }else{
                    userSexTv.setText("女");
                }
                saveUserInfo();
            }
        });
    }

    public void vehNoBtnPress(View v){
        TsAlertViewUtils.showInputView(this,
                1,"编辑车牌号",vehNoText.getText().toString(),new TsAlertViewUtils.OnTextChangedListener() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Like the name dialog, the plate label mirrors the input live, but
                        // confirm has no empty check, so an empty plate is saved as is.
                        vehNoText.setText(editable.toString());
                    }
                },new TsAlertView.DialogOnClickListener(){

                    @Override
                    public void onClick(TsAlertView alertView) {
                        saveUserInfo();
                        alertView.dismiss();
                    }
                });
    }

    public void userHeadImgPress(View v){
        // All three permissions must already be granted to skip the request flow.
        boolean isCheckPermission = PermissionUtils.isGranted(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        if(!isCheckPermission){
            checkAuth();
        }else{
            callNext();
        }
    }
    //  选取头像动态申请权限
    private void checkAuth(){
        // Preference states: 0 means never asked, 1 means denied and 2 means granted. The
        // explanatory tip banner is shown only while the state is still 0.
        int hasCheckStorageAuth = DataUtil.getPreferences("hasCheckStorageAuth",0);
        if (hasCheckStorageAuth == 0) {
            showUserTips(UserTipsView.TipsType.PHOTO_STORAGE);
        }
        PermissionUtil permissionUtil = new PermissionUtil();
        permissionUtil.getFilePermission(UserInfoActivity.this, new PermissionUtil.PermissionListener() {
            @Override
            public void permissionCallBack(boolean result) {
                // Uses the state read before the request, so the banner is hidden only if this
                // call showed it.
                if(hasCheckStorageAuth == 0){
                    hideUserTips();
                }
                if(result){
                    //申请成功
                    DataUtil.putPreferences("hasCheckStorageAuth",2);
                    //运行中申请权限后，需要初始化log
                    IecLogUtil.writeLogFileConfig(context,true);
                    callNext();
                }else{
                    //申请失败
                    DataUtil.putPreferences("hasCheckStorageAuth",1);
                    Toast.makeText(UserInfoActivity.this, R.string.auth_photo_storage,Toast.LENGTH_SHORT).show();;
                }
            }
        });
    }

    public void callNext(){
        // Without a loaded profile there is nothing to attach the upload to, and profiles of type
        // "wechat" never open the picker.
        if(mUserInfoNew == null || mUserInfoNew.getType().equals("wechat"))
            return;
        Intent intent = new Intent(UserInfoActivity.this, SelectPicPopupWindow.class);
        // A failure to start the picker is printed and otherwise ignored.
        try{
            startActivityForResult(intent,REQUEST_CODE_AVATAR);
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Handler for the nav bar update button. It differs from saveUserInfo in that it refuses an
     * empty birthday and, when openid or unionid is missing, returns silently without sending.
     */
    public void saveBtnPress(View v){

        if(mUserInfoNew != null) {
            String name = userNameText.getText().toString();
            String sex = userSexTv.getText().toString();
            // Reverses the label mapping: "男" becomes 1, "女" becomes 2, and anything else,
            // including "未知", becomes 0.
            int gender = 0; //0,未知 1,男 2,女
            if(sex.equals("男")){
                gender = 1;
            }else if (sex.equals("女")){
                gender = 2;
            }
            String birth = userBirthTv.getText().toString();
            if("".equals(birth)){
                ToastUtil.showToast(this,"请设置生日",true);
                return ;
            }
            String vehNo = vehNoText.getText().toString();
            UserInfo userInfo =new UserInfo();
            userInfo.setMobile(phone);
            userInfo.setBirthday(birth);
            userInfo.setGender(gender);
            userInfo.setName(name);
            userInfo.setVehModel("");//不显示在ui 所以设置成空
            userInfo.setVehNo(vehNo);
            userInfo.setId(mUserInfoNew.getId());
            String openid = DataUtil.getPreferences("openid","");
            String unionid = DataUtil.getPreferences("unionid","");
            if(!"".equals(openid) && !"".equals(unionid)){
                userInfo.setUnionid(unionid);
                userInfo.setOpenid(openid);
            }else{
                return ;
            }
            // The presenter reports back through the IUserView callbacks.
            getUserPresenter().saveUserInfo(userInfo);
        }else{//本地userInfo 加载失败
            ToastUtil.showToast(this,"更新失败",true);
        }
    }

    /**
     * Creates the presenter lazily on first use and attaches this activity as its view, so every
     * caller shares one instance.
     */
    UserPresenter getUserPresenter() {
        if(userPresenter == null) {
            userPresenter = new UserPresenter<>(this);
            userPresenter.attachView(this);
        }
        return userPresenter;
    }

    /**
     * Shared save used by every edit dialog. It builds a full UserInfo from the current labels, so
     * one edit resends every other field as currently shown.
     */
    private void saveUserInfo(){
        if(mUserInfoNew != null) {
            String name = userNameText.getText().toString();
            String sex = userSexTv.getText().toString();
            int gender = 0; //0,未知 1,男 2,女
            if(sex.equals("男")){
                gender = 1;
            }else if (sex.equals("女")){
                gender = 2;
            }
            String birth = userBirthTv.getText().toString();
            String vehNo = vehNoText.getText().toString();
            UserInfo userInfo =new UserInfo();
            userInfo.setMobile(phone);
            userInfo.setBirthday(birth);
            userInfo.setGender(gender);
            userInfo.setName(name);
            userInfo.setVehModel("");//不显示在ui 所以设置成空
            userInfo.setVehNo(vehNo);
            userInfo.setId(mUserInfoNew.getId());
            // Keeps the local copy's name in step with what was sent, so the name dialog can reset
            // to it when input is empty.
            mUserInfoNew.setName(name);
            String openid = DataUtil.getPreferences("openid","");
            String unionid = DataUtil.getPreferences("unionid","");
            // When either id is missing, the failure toast is shown, but the request below is
            // still sent, only without openid and unionid.
            if(!"".equals(openid) && !"".equals(unionid)){
                userInfo.setUnionid(unionid);
                userInfo.setOpenid(openid);
            }else{
                ToastUtil.showToast(this,"更新失败",true);
            }
            getUserPresenter().saveUserInfo(userInfo);
        }else{//本地userInfo 加载失败
            ToastUtil.showToast(this,"更新失败",true);
        }
    }


    @Override
    protected int bindLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public boolean showNavBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so canceled or failed picks are ignored.
        if(-1 != resultCode ){
            return ;
        }
        if(null == data){
            return;
        }
        if(requestCode == REQUEST_CODE_AVATAR) {
            // An exception from reading the "url" extra, resolving the path, building the file or
            // starting the upload is caught and printed here, which keeps the screen open.
            try{
                String url = data.getStringExtra("url");
                String filepath =getRealFilePath(this,Uri.parse(url));
                File file =new File(filepath);
                // The upload is keyed by the file name from the loaded profile rather than the
                // local file's name.
                getUserPresenter().getUploadUrl(mUserInfoNew.getFileName(),file);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a URI into a file-system path. A missing scheme or a file scheme returns the URI's
     * path, a content URI is looked up through the media DATA column, and any other scheme, or a
     * lookup with no row or column, returns null.
     */
    public    String getRealFilePath( final Context context, final Uri uri ) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }

    @Override
    public void showUserHeadPhoto(Bitmap bitmap) {
        userHeadImg.setImageBitmap(bitmap);
    }

    @Override
    public void showUserInfoNew(UserInfo userInfo) {
        // Stored first, because the save paths, callNext and the avatar upload all read it.
        mUserInfoNew = userInfo;
        userNameText.setText(userInfo.getName());
        if(userInfo.getBirthday() == null){
            userBirthTv.setText("");
        }else{
            // A birthday with a time part keeps only the date, so "1990-05-03 00:00:00" is shown
            // as "1990-05-03".
            if(userInfo.getBirthday().contains(" ")){
                String birth[] = userInfo.getBirthday().split(" ");
                userBirthTv.setText(birth[0]);
            }else{
                userBirthTv.setText(userInfo.getBirthday());
            }
        }
        // Gender 1 shows as male, and any other value shows as female until the next check
        // replaces 0 with unknown.
        userSexTv.setText(userInfo.getGender() == 1 ? "男":"女");
       if(mUserInfoNew.getGender() == 0){//如果服务器返回为未定义，那么设置为未知
           userSexTv.setText("未知");
       }
        phone = userInfo.getMobile();
        if(phone != null){
            phoneTv.setText(phone);
        }
        vehNoText.setText(userInfo.getVehNo());
        // While loading, or when the avatar is absent, the placeholder icon is shown.
        Glide.with(this).load(userInfo.getAvatar())
                .placeholder(R.mipmap.icon_user_photo).into(userHeadImg);
        // Turns off the name label's own clickability for this profile type; the separate edit
        // button keeps its listener.
        if(userInfo.getType().equals("wechat")){
            userNameText.setClickable(false);
        }
    }

    @Override
    public void showUserInfoFail(String info) {
        ToastUtil.showToast(this,info,true);
    }
    /**
     * Both tip helpers do nothing when the layout has no tips view.
     */
    private void showUserTips(UserTipsView.TipsType tipsType) {
        if(userTipsView != null) {
            userTipsView.setUserTipsViewType(tipsType);
            userTipsView.setVisibility(View.VISIBLE);
        }
    }
    private void hideUserTips() {
        if(userTipsView != null) {
            userTipsView.setVisibility(View.GONE);
        }
    }
}
