/*
 * Shows a dialog pinned to the bottom of the screen and as wide as the screen, where the user
 * chooses to take a photo, pick images or cancel. Taking a photo stores a new temp file in the
 * static mTmpFile and starts the camera with CAPTURE_CODE. Picking starts MultImageSelectActivity
 * with IMAGE_CODE. Both results go back to the Activity passed to the constructor.
 */
package com.eldero.android.platform.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.thirdgit.chooseImage.MultImageSelectActivity;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.platform.R;

import java.io.File;

/**
 * 选择拍照或相册的对话框
 *
 */
public class BaoliaoCameraChooseDialog extends AlertDialog {
    /**
     * Request codes for startActivityForResult: a result with 1 came from the album screen and 2
     * from the camera.
     */
    public static int IMAGE_CODE = 1;
    public static int CAPTURE_CODE = 2;
    /**
     * Static so code handling the CAPTURE_CODE result can find the file the camera was told to
     * write. It is null until the first camera tap, and each later tap replaces it.
     */
    public static File mTmpFile;
    /**
     * Held as an Activity because startActivityForResult is needed to route the results back to
     * it.
     */
    private Activity context;
    private TextView takephotoTxt;//拍照
    private TextView albumTxt;//相册
    private TextView cancleTxt;//取消

    public BaoliaoCameraChooseDialog(Activity context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public BaoliaoCameraChooseDialog(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_picture_dialog);
        setCanceledOnTouchOutside(true);//点击外部可取消
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);//底部
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay();  // 获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  // 获取对话框当前的参数值
        // Uses the display width in pixels, so the dialog spans the whole screen width.
        p.width = d.getWidth();  //宽度设置为屏幕的1.0
        window.setAttributes(p);
        initView();
    }

    public void initView() {
        takephotoTxt = (TextView) this.findViewById(R.id.takephoto);//拍照
        albumTxt = (TextView) this.findViewById(R.id.album);//相册
        cancleTxt = (TextView) this.findViewById(R.id.cancle);//取消
        takephotoTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it closes even when no camera app is found.
                dismiss();
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
                // resolveActivity returns null when no installed app handles image capture, so the
                // temp file is created only when one exists.
                if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
                    mTmpFile = FileUtil.createTmpFile(context);
                    // With EXTRA_OUTPUT set, the camera writes the full image into mTmpFile rather
                    // than returning a small bitmap in the result Intent.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                    context.startActivityForResult(cameraIntent, CAPTURE_CODE);//结果在调用它的Activity中处理
                } else {
                    Toast.makeText(context, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
                }
            }
        });
        albumTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                Intent intent = new Intent(context, MultImageSelectActivity.class);
                context.startActivityForResult(intent, IMAGE_CODE);
            }
        });
        cancleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
