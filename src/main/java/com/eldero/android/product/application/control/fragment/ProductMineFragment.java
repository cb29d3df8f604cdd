/*
 * Builds the "mine" page, which shows the user's avatar, name and logout button and opens login,
 * subscription, favourites, message, info, share and settings screens. onViewCreated wires the
 * click handlers and creates userService, then initUserInfo reads the login type and the current
 * user to set the header. onResume refreshes the header only when the static UserBlf.isLogin flag
 * was raised elsewhere, then clears it. A logged-in user's avatar tap opens showDialog, whose
 * camera or album intents come back through onActivityResult with CAPTURE_CODE or IMAGE_CODE. The
 * chosen image is then shown and its path saved under "productheadurl".
 */
package com.eldero.android.product.application.control.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.ahgs.law.Activity.ShareActivity;
import com.eldero.android.product.application.control.activity.SettingActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.favorite.activity.FavoriteListActivity;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.activity.UserSocialLogin;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.product_right_fragment)
public class ProductMineFragment extends BaseSimpleFragment implements View.OnClickListener {
    /**
     * Request code for the album picker; showDialog sends it and onActivityResult matches on it,
     * so it must differ from CAPTURE_CODE and from the login request code 3.
     */
    public static int IMAGE_CODE = 0; // 这里的IMAGE_CODE是自己任意定义的
    /**
     * Request code for the camera; the result branch for it reads the fixed pic.jpg file rather
     * than the returned intent.
     */
    public static int CAPTURE_CODE=1;// 这里的CAPTURE_CODE是自己任意定义的
    /**
     * Static and public, so the preferences object set by the last initUserInfo call is shared by
     * every instance of this class.
     */
    public static SharedPreferences sharedPreference;
    private AlertDialog dlg;
    public Context context;
    private LinearLayout imageLinear;
    private TextView takephotoTxt,albumTxt,cancleTxt;
    /**
     * Image file most recently picked or captured; onActivityResult overwrites it on each
     * successful result.
     */
    private File file;
    private Bitmap bitmap;
    private String productheadurl;
    private String sharepre_logintype;
    /**
     * Drives onClick: false sends avatar and subscription taps to a login screen, and true opens
     * the photo dialog or the subscription list instead.
     */
    private boolean isLogin;

    @ViewInject(R.id.home_right_xxgk)
    private RelativeLayout home_right_xxgk;
    @ViewInject(R.id.home_right_message)
    private RelativeLayout messageRl;
    @ViewInject(R.id.home_right_share)
    private RelativeLayout home_right_share;
    @ViewInject(R.id.home_right_seeting)
    private RelativeLayout home_right_seeting;
    @ViewInject(R.id.user_avatar_rl)
    private RelativeLayout userRl;
    @ViewInject(R.id.user_avatar_linear)
    private LinearLayout userLinear;
    @ViewInject(R.id.home_right_subscribe)
    private RelativeLayout subscribeRl; //我的订阅
    @ViewInject(R.id.home_right_myfavor)
    private RelativeLayout myfavorRl;   //我的收藏
    @ViewInject(R.id.home_right_user_name)
    private TextView user_name;
    @ViewInject(R.id.home_right_user_avatar)
    private ImageView user_avatar;
    @ViewInject(R.id.home_right_logout)
    private Button logoutBtn;

    private UserInfoEntity userInfoEntity;
    private UserBlf userService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // findViewById must run before initUserInfo, because it creates userService, which
        // initUserInfo calls.
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        initUserInfo();
        context = getActivity();
    }




    @Override
    public void onResume() {
        super.onResume();
        // UserBlf.isLogin is a one-shot static signal. It is read here and then reset, so the
        // header reloads once after a login and not on every resume.
        if(UserBlf.isLogin){
            initUserInfo();
        }
        UserBlf.isLogin = false;
    }


    private void findViewById(){
        // Gives the header a 16:9 shape from the screen width. For example, a width of 1080 gives
        // 1080*9/16 = 607 after integer division.
        int weight = Complat_DensityUtils.getScreenW(getActivity())*9/16;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, weight);
        userRl.setLayoutParams(layoutParams);
        logoutBtn.setOnClickListener(this);
        userLinear.setOnClickListener(this);
        subscribeRl.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        myfavorRl.setOnClickListener(this);
        home_right_xxgk.setOnClickListener(this);
        home_right_share.setOnClickListener(this);
        home_right_seeting.setOnClickListener(this);
        user_avatar.setOnClickListener(this);
        userService = new UserBlf(getActivity(),null);
        initMineWebView();
    }

    public void initMineWebView() {
    }

    public void initUserInfo(){
        // Mode 0 is Context.MODE_PRIVATE. The "login_type" default of "4" means a missing key
        // leads onClick to UserGroupLogin.
        sharedPreference = getActivity().getSharedPreferences("config_info", 0);
		/*获取用户登录方式*/
        sharepre_logintype = sharedPreference.getString("login_type", "4");
		/*获取个人头像地址*/
        productheadurl = (String) SharedPrefsUtil.get(getActivity(), "productheadurl", "");
        // A null result is what marks the user as logged out here; any non-null entity counts as
        // logged in.
        userInfoEntity = userService.getUserInfo();
		/*判断是否登录*/
        if(userInfoEntity!=null){
            // The headship value from the user entity replaces the path read from SharedPrefsUtil
            // a few lines above, so a logged-in user's server avatar wins over a locally picked
            // one.
            productheadurl = userInfoEntity.getHeadship();
            isLogin = true;
            user_name.setText(userInfoEntity.getLoginname());
            // The default image is set first, so the view shows something if the network load is
            // skipped or has not finished.
            user_avatar.setImageResource(R.drawable.user_image_defult);
            // The network load starts only for a non-empty head address.
            if(!"".equals(productheadurl)){
                ImageLoadUtil.loadNetImage(userInfoEntity.getHeadship(), user_avatar, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The listener sets the loaded bitmap onto the view it was given, which is
                        // user_avatar.
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ((ImageView)view).setImageBitmap(loadedImage);
                    }

                });
            }
            logoutBtn.setVisibility(View.VISIBLE);
        }else{
            isLogin = false;
            user_avatar.setImageResource(R.drawable.product_right_user_avatar);
            user_name.setText("立即登录");
            logoutBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap is ignored while ScreenOperationUtil reports a fast double click, so rapid
        // taps do not open two screens.
        if(!ScreenOperationUtil.isFastDoubleClick()){
            Intent intent = new Intent();
            switch (v.getId()) {
                // Picks the login screen from the stored login type: "2" opens UserCommonLogin,
                // "1" opens UserPhoneLogin, "3" opens UserSocialLogin and "4" opens
                // UserGroupLogin. A logged-in user tapping this area gets no action.
                case R.id.user_avatar_linear:
                    if(!isLogin){
                        if("2".equals(sharepre_logintype)){ //登录方式判断
                            intent.setClass(getActivity(), UserCommonLogin.class);
                        }else if("1".equals(sharepre_logintype)){
                            intent.setClass(getActivity(), UserPhoneLogin.class);
                        }else if("3".equals(sharepre_logintype)){
                            intent.setClass(getActivity(), UserSocialLogin.class);
                        }else if("4".equals(sharepre_logintype)){
                            intent.setClass(getActivity(), UserGroupLogin.class);
                        }
                        // Request code 3 matches neither IMAGE_CODE nor CAPTURE_CODE, so
                        // onActivityResult's image branches skip login results.
                        startActivityForResult(intent, 3);
                    }
                    break;

                // Same login-type mapping as the avatar area, except that a logged-in user gets
                // the photo source dialog.
                case R.id.home_right_user_avatar:
                    if(!isLogin){
                        if("2".equals(sharepre_logintype)){
                            intent.setClass(getActivity(), UserCommonLogin.class);
                        }else if("1".equals(sharepre_logintype)){
                            intent.setClass(getActivity(), UserPhoneLogin.class);
                        }else if("3".equals(sharepre_logintype)){
                            intent.setClass(getActivity(), UserSocialLogin.class);
                        }else if("4".equals(sharepre_logintype)){
                            intent.setClass(getActivity(), UserGroupLogin.class);
                        }
                        startActivityForResult(intent, 3);
                    }else{
                        // A logged-in user picks a new avatar from the camera or the album.
                        showDialog();
                    }
                    break;

                // Logout runs only after the user confirms. The button is visible only while
                // logged in, so userInfoEntity is set when onPositive reads its type.
                case R.id.home_right_logout:
                    new MaterialDialog.Builder(getActivity())
                            .theme(Theme.LIGHT)
                            .title("退出登录")
                            .content("是否退出登录？")
                            .typeface(Typeface.DEFAULT, Typeface.DEFAULT)
                            .positiveText(R.string.sure)
                            .negativeText(R.string.cancle)
                            .negativeColor(Color.parseColor("#444344"))
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    dialog.dismiss();
                                    SubscribeBlf subscribeBlf = new SubscribeBlf(getActivity(), null);
                                    // All subscriptions are deleted before the user is logged out,
                                    // so they do not carry over to the next user.
                                    subscribeBlf.deleteAll();
                                    userService.loginout(userInfoEntity.getType());
                                    user_avatar.setImageResource(R.drawable.product_right_user_avatar);
                                    user_name.setText("立即登录");
                                    logoutBtn.setVisibility(View.GONE);
                                    isLogin = false;
                                    // Clears the saved avatar path so that initUserInfo does not
                                    // bring back the old picture.
                                    SharedPrefsUtil.put(getActivity(), "productheadurl", "");
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    dialog.dismiss();

                                }
                            })
                            .show();
                    break;
                case R.id.home_right_subscribe:
                    if(isLogin){
                        intent.setClass(getActivity(), SubscribeMyListActivity.class);
                        startActivity(intent);
                    }else{
                        if("2".equals(sharepre_logintype)){ //登录方式判断
                            intent.setClass(getActivity(), UserCommonLogin.class);
                        }else if("1".equals(sharepre_logintype)){
                            intent.setClass(getActivity(), UserPhoneLogin.class);
                        }else if("3".equals(sharepre_logintype)){
                            intent.setClass(getActivity(), UserSocialLogin.class);
                        }else if("4".equals(sharepre_logintype)){
                            intent.setClass(getActivity(), UserGroupLogin.class);
                        }
                        // The login screen is started with plain startActivity, and the
                        // "tragetName" extra carries the subscription list's class name.
                        intent.putExtra("tragetName","com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity");
                        startActivity(intent);
                    }

                    break;
                case R.id.home_right_message:
                    intent.setClass(getActivity(), WrapFragmentActivity.class);
                    Bundle bundle = new Bundle();
                    // WrapFragmentActivity gets "type" 7 as an extra and "backType" 2 inside the
                    // nested "bundle" extra.
                    bundle.putInt("backType", 2);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("type", 7);// 表示消息
                    startActivity(intent);
                    break;
                case R.id.home_right_myfavor:
                    intent.setClass(getActivity(), FavoriteListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.home_right_xxgk:
                    //打开信息公开
                    intent.setClass(getActivity(), WrapFragmentActivity.class);
                    // This call sends "from" and "showtopbar" as intent extras, and "title" and
                    // "cateId" inside the nested "bundle" extra.
                    intent.putExtra("from","信息公开");
                    intent.putExtra("showtopbar","show");
                    Bundle bundle1 =new Bundle();
                    bundle1.putString("title", "信息公开");
                    //获取信息公开栏目
                    bundle1.putString("cateId","16");
                    intent.putExtra("bundle", bundle1);
                    startActivity(intent);
                    break;
                case R.id.home_right_share:
                    intent.setClass(getActivity(), ShareActivity.class);
                    startActivity(intent);
                    break;
                case R.id.home_right_seeting:
                    intent.setClass(getActivity(), SettingActivity.class);
                    // Started through the host activity, so any result goes to that activity and
                    // not to this fragment's onActivityResult.
                    getActivity().startActivity(intent);
                    break;
                default:
                    break;
            }
        }


    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks leave the avatar unchanged.
        if(resultCode == Activity.RESULT_OK) {
            // Any exception thrown while resolving, decoding or saving is printed, and the avatar
            // stays as it was.
            try {

                if(requestCode==IMAGE_CODE)
                {
                    // The album picker returns the chosen image as a content URI in the result
                    // intent.
                    Uri originalUri = data.getData();        //获得图片的uri
                    if(originalUri!=null)
                    {
                        // The URI is turned into a file so that the image can be decoded by path
                        // and the path can be stored.
                        file = FileUtil.changeTheUri2File(getActivity(), originalUri);
                        // Decode options come from ScreenOperationUtil.getBitmapBounds for this
                        // path, and decodeFile uses them for the bitmap.
                        BitmapFactory.Options bfOptions=ScreenOperationUtil.getBitmapBounds(file.getPath());
                        bitmap = BitmapFactory.decodeFile(file.getPath(),bfOptions);
                        // Saving the path here keeps the chosen picture as the stored
                        // "productheadurl" value.
                        SharedPrefsUtil.put(getActivity(), "productheadurl", file.getPath());
                        user_avatar.setImageBitmap(bitmap);
                    }
                }
                else if((requestCode==CAPTURE_CODE)&&(resultCode==Activity.RESULT_OK))
                {

                    // The camera returns no data here. It wrote the full image to the EXTRA_OUTPUT
                    // path set in showDialog, so this name must stay in step with that path.
                    String fileName = Environment.getExternalStorageDirectory() + "/pic.jpg";
                    file = new File(fileName);
                    // If the camera wrote no file, nothing is decoded or saved.
                    if (file.exists()) {
                        BitmapFactory.Options bfOptions=ScreenOperationUtil.getBitmapBounds(file.getPath());
                        bitmap = BitmapFactory.decodeFile(file.getPath(),bfOptions);
                        SharedPrefsUtil.put(getActivity(), "productheadurl", file.getPath());
                        user_avatar.setImageBitmap(bitmap);

                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    public void showDialog(){
        // The dialog is kept in dlg so that each option's handler can dismiss it before it starts
        // an activity.
        dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        // show() has to come before setContentView, because AlertDialog installs its own content
        // when shown, which would replace the custom bottom layout.
        dlg.show();
        window.setContentView(R.layout.submit_choose_bottom_dialog);
        window.setGravity(Gravity.BOTTOM);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window work with the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager windowManager = getActivity().getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display display = windowManager.getDefaultDisplay();

        // The dialog is set to the full display width and pinned to the bottom, so it reads as a
        // bottom sheet.
        lp.width = display.getWidth();
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The edited attributes take effect only once written back with setAttributes.
        window.setAttributes(lp);
        imageLinear = (LinearLayout) window.findViewById(R.id.image_linear);
        takephotoTxt = (TextView) window.findViewById(R.id.takephoto);
        albumTxt = (TextView) window.findViewById(R.id.album);
        cancleTxt = (TextView) window.findViewById(R.id.cancle);
        imageLinear.setVisibility(View.VISIBLE);
        takephotoTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
                // The dialog closes first, and the camera intent is then started for CAPTURE_CODE.
                Intent takephoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定存储路径，这样就可以保存原图了
                Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "pic.jpg"));
                takephoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(takephoto, CAPTURE_CODE);
            }
        });
        albumTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
                // ACTION_PICK on the external images collection returns the chosen image's URI,
                // which onActivityResult handles under IMAGE_CODE.
                Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(album, IMAGE_CODE);
            }
        });
        cancleTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

}
