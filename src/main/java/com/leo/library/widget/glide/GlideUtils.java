package com.leo.library.widget.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.leo.library.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Image loading through Glide. The source may be a url/path String, a Uri, a File or a drawable
 * id; each loadImg* variant picks its placeholder and scale type.
 */
public class GlideUtils {

    private static void load(Object source, ImageView imageView, RequestOptions options) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView).load(source).apply(options).into(imageView);
    }

    public static void loadImg(Object url, ImageView imageView) {
        load(url, imageView, new RequestOptions());
    }

    public static void loadImg(Object url, ImageView imageView, int placeholder, int error) {
        load(url, imageView, new RequestOptions().placeholder(placeholder).error(error));
    }

    /** Centre-cropped, with the default grey placeholder while loading and on failure. */
    public static void loadImgDefault(Object url, ImageView imageView) {
        load(url, imageView, new RequestOptions().centerCrop()
                .placeholder(R.drawable.glide_default_img).error(R.drawable.glide_default_img));
    }

    /** Centre-cropped, with the app's default picture while loading and on failure. */
    public static void loadImgDefault1(Object url, ImageView imageView) {
        load(url, imageView, new RequestOptions().centerCrop()
                .placeholder(R.drawable.default_pic).error(R.drawable.default_pic));
    }

    /** The whole image fitted into the view, with the default placeholder. */
    public static void loadImgDefaultFitCenter(Object url, ImageView imageView) {
        load(url, imageView, new RequestOptions().fitCenter()
                .placeholder(R.drawable.glide_default_img).error(R.drawable.glide_default_img));
    }

    /** Live room cover: centre-cropped, with the live placeholder. */
    public static void loadImgDefaultLiving(Object url, ImageView imageView) {
        load(url, imageView, new RequestOptions().centerCrop()
                .placeholder(R.drawable.glide_default_living).error(R.drawable.glide_default_living));
    }

    /** Avatar or logo: centre-cropped, with the logo placeholder. */
    public static void loadImgDefaultLogo(Object url, ImageView imageView) {
        load(url, imageView, new RequestOptions().centerCrop()
                .placeholder(R.drawable.glide_default_logo).error(R.drawable.glide_default_logo));
    }

    public static void loadImgDefaultLogoFitCenter(Object url, ImageView imageView) {
        load(url, imageView, new RequestOptions().fitCenter()
                .placeholder(R.drawable.glide_default_logo).error(R.drawable.glide_default_logo));
    }

    /** No placeholder: the view stays empty until the image arrives. */
    public static void loadImgDefaultNul(Object url, ImageView imageView) {
        load(url, imageView, new RequestOptions());
    }

    /** Centre-cropped, with the given placeholder while loading and on failure. */
    public static void loadImgDefaultSet(Object url, ImageView imageView, int placeholder) {
        load(url, imageView, new RequestOptions().centerCrop().placeholder(placeholder).error(placeholder));
    }

    /** Image engine for PictureSelector. */
    public static ImageEngine createGlideEngine() {
        return GlideEngine.INSTANCE;
    }

    private static final class GlideEngine implements ImageEngine {
        static final GlideEngine INSTANCE = new GlideEngine();

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView,
                              SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop()
                    .placeholder(R.drawable.glide_default_img).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).override(200, 200).centerCrop()
                    .placeholder(R.drawable.glide_default_img).into(imageView);
        }
    }
}
