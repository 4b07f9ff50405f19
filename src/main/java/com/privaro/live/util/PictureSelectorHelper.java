/*
 * Wraps the picture selector library to open a gallery or a preview for an activity or a fragment.
 * Callers construct it, set the public fields for media type, selection mode, count, crop,
 * compression, camera and already-chosen media, and then call startSelect. The fields are read at
 * that moment, so changes made afterwards do not reach a selector that is already open.
 */
package com.privaro.live.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.util.List;
import java.util.Objects;

/**
 * desc:Android 图片选择器
 */
public class PictureSelectorHelper {
    //外部传递的参数
    public int mimeType = PictureMimeType.ofAll();
    public int selectionMode = PictureConfig.SINGLE;//默认单选
    public boolean compress = true;//压缩
    public int minCompressSize = 100;//小于该值(KB)的图片不压缩
    public boolean freeStyleCrop = false;
    public boolean enableCrop;
    public boolean camera;
    public boolean dragFrame;
    /**
     * Passed to selectionData so that earlier choices show as selected when the gallery opens.
     */
    public List<LocalMedia> selectedMedia;
    private PictureSelector pictureSelector;
    /**
     * withAspectRatio reads these fields, and nothing assigns them, so the crop ratio stays at
     * 1:1.
     */
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;

    public int maxSelectNum = 1;//多选时的最大选择数量

    /**
     * At least one host is required. When both are passed, the fragment is applied last and
     * becomes the selector's host, and the cache is cleared once for each non-null host.
     */
    public PictureSelectorHelper(Activity activity, Fragment fragment) {
        if (activity == null) {
            Objects.requireNonNull(fragment, "activity和fragment不可以都为空");
        }

        if (activity != null) {
            //清空缓存包括裁剪和压缩后的图片
            PictureFileUtils.deleteAllCacheDirFile(activity);
            pictureSelector = PictureSelector.create(activity);
        }

        if (fragment != null) {
            //清空缓存包括裁剪和压缩后的图片
            PictureFileUtils.deleteAllCacheDirFile(fragment.getActivity());
            pictureSelector = PictureSelector.create(fragment);
        }
    }

    /**
     * Uses the selector built in the constructor, so it works without startSelect having been
     * called.
     */
    public void previewImages(int position, List<LocalMedia> list2) {
        pictureSelector.externalPicturePreview(position, list2, 0);
    }

    /**
     * forResult delivers the chosen media back to the host under requestCode.
     */
    public void startSelect(int requestCode) {
        PictureSelectionModel modelBuilder = pictureSelector
                .openGallery(mimeType);
        // The limits apply only in multiple mode, and single mode ignores maxSelectNum; with
        // maxSelectNum 9 the user may pick from 1 to 9 items.
        if (selectionMode == PictureConfig.MULTIPLE) {
            modelBuilder.maxSelectNum(maxSelectNum).minSelectNum(1);
        }
        modelBuilder
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(selectionMode)// 多选 PictureConfig.MULTIPLE or 单选 PictureConfig.SINGLE
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true)// 是否可预览视频
                .isEnablePreviewAudio(true) // 是否可播放音频
                .isCamera(camera)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .setOutputCameraPath("/DCIM/demoapp")
                .isEnableCrop(enableCrop)// 是否裁剪
                .isCompress(compress)// 是否压缩
                .withAspectRatio(aspectRatioX, aspectRatioY)// 裁剪比例如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(freeStyleCrop)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .isOpenClickSound(false)// 是否开启点击声音
                .selectionData(selectedMedia)// 传入已选图片
                .isPreviewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cutOutQuality(90)// 裁剪输出质量
                .compressQuality(80)// 图片压缩后输出质量
                .minimumCompressSize(minCompressSize)// 小于该值(kb)的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .videoQuality(1)// 视频录制质量 0 or 1 HD视频
                .videoMaxSecond(15)// 显示多少秒以内的视频
                .videoMinSecond(10)// 显示多少秒以上的视频
                .recordVideoSecond(60) //最长录制时间 秒
                .isDragFrame(dragFrame)// 是否可拖动裁剪框
                .imageEngine(GlideImageEngine.getInstance())
                .forResult(requestCode);
    }
}
