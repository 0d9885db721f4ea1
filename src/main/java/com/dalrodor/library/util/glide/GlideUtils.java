/*
 * Wraps Glide image loading behind a process-wide singleton that holds the application context and
 * one shared RequestOptions built when the instance is first created. Most instance methods start
 * their requests from that application context, so they share the RequestManager that
 * pauseRequests and resumeRequests control; the static loaders and loadNetImageSelector use the
 * caller's context instead. Most loaders send a URL, resource id, Uri, Bitmap or Drawable straight
 * into an ImageView with per-call options. The recipe loaders and loadResImgWithSelector receive a
 * Bitmap in a custom target and wrap it through getDrawableWithSelector, while the net selector
 * loaders chain two bitmap loads into one StateListDrawable.
 */
package com.dalrodor.library.util.glide;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.MediaStoreSignature;

import java.io.File;

public class GlideUtils {
    /**
     * The single shared instance; the first getInstance call fixes its options, and later calls
     * return it unchanged whatever arguments they pass.
     */
    private static GlideUtils instance;
    /**
     * The application context is stored rather than the caller's, so the static singleton never
     * holds on to an Activity passed to getInstance.
     */
    private Context mContext;
    /**
     * Built once by buildOption with no animation, HIGH priority, and the placeholder and error
     * ids from the first getInstance call; only loadImg(String, int, ImageView) and
     * loadRecipeImgAnimation apply it.
     */
    private RequestOptions mOptions;

    private GlideUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * synchronized stops two threads from each creating an instance; this overload builds the
     * options with 0 for both the placeholder and error ids.
     */
    public static synchronized GlideUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GlideUtils(context).buildOption(0, 0);
        }
        return instance;
    }

    /**
     * The ids take effect only if this call creates the instance; for example, a call with new ids
     * after an earlier getInstance still gets the options from that first call.
     */
    public static synchronized GlideUtils getInstance(Context context, int holderRes, int errorRes) {
        if (instance == null) {
            instance = new GlideUtils(context).buildOption(holderRes, errorRes);
        }
        return instance;
    }

    /**
     * Returns this so construction and option setup fit in one assignment inside getInstance.
     */
    private GlideUtils buildOption(int holderRes, int errorRes) {
        mOptions = new RequestOptions()
                .dontAnimate()
                .placeholder(holderRes)
                .error(errorRes)
                .priority(Priority.HIGH);
        return this;
    }

    /**
     * Acts on the RequestManager of the application context, which the instance loaders use;
     * requests the static loaders start from an Activity context belong to that context's own
     * manager.
     */
    public void pauseRequests() {
        Glide.with(mContext).pauseRequests();
    }

    public void resumeRequests() {
        Glide.with(mContext).resumeRequests();
    }

    /**
     * 加载图片不缓存
     */
    public void loadImgWithNoCache(String imgUrl, int holderRes, int errorRes, ImageView imageView) {
        // TextUtils.isEmpty is true for null as well as "", so a null URL reaches Glide as an
        // empty string.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "";
        }

        // DiskCacheStrategy.NONE keeps both the source and the decoded image out of the disk
        // cache, so each call fetches the URL again; the memory cache is left enabled.
        RequestBuilder<Drawable> mRequest = Glide.with(mContext).load(imgUrl).apply(new RequestOptions().dontAnimate()
                .error(errorRes).diskCacheStrategy(DiskCacheStrategy.NONE));
        // If the URL load fails, a second request loads holderRes, so the placeholder id doubles
        // as the fallback image here.
        mRequest.error(Glide.with(mContext).load(holderRes));
        mRequest.into(imageView);
    }

    /**
     * 加载网络图片
     *
     * @param imgUrl    图片url
     * @param errorRes  错误图片resId
     * @param imageView imageView
     */
    public void loadImg(String imgUrl, int errorRes, ImageView imageView) {
        // Placeholder and priority come from the shared options of the first getInstance call;
        // errorRes is used only through the fallback request chained below.
        RequestBuilder<Drawable> mRequest = Glide.with(mContext).load(imgUrl).apply(mOptions);
        mRequest.error(Glide.with(mContext).load(errorRes));
        mRequest.into(imageView);
    }

    /**
     * 加载网络图片
     *
     * @param imgUrl       图片url
     * @param errorRes     错误图片resId
     * @param listener     加载监听
     * @param errorImgView imageView
     */
    public void loadImg(String imgUrl, int errorRes, ImageView errorImgView, RequestListener<Drawable> listener) {
        // No shared options are applied here. Glide calls the listener before it sets the result,
        // and a true return from the listener stops Glide from setting it on the view.
        final RequestBuilder<Drawable> mRequest = Glide.with(mContext).load(imgUrl);
        mRequest.error(Glide.with(mContext).load(errorRes));
        mRequest.listener(listener);
        mRequest.into(errorImgView);
    }

    /**
     * 加载网络图片
     *
     * @param imgUrl    图片url
     * @param holderRes 占位图片resId
     * @param errorRes  错误图片resId
     * @param imgView   imageView
     */
    public void loadImg(String imgUrl, int holderRes, int errorRes, ImageView imgView) {
        // DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on disk, unlike
        // loadImgWithNoCache, which caches nothing.
        RequestBuilder<Drawable> mRequest = Glide.with(mContext).load(TextUtils.isEmpty(imgUrl) ? "" : imgUrl)
                .apply(new RequestOptions().dontAnimate()
                        .error(errorRes)
                        .diskCacheStrategy(DiskCacheStrategy.ALL));
        // The fallback request on failure loads holderRes, not errorRes, matching
        // loadImgWithNoCache.
        mRequest.error(Glide.with(mContext).load(holderRes));
        mRequest.into(imgView);
    }

    public void loadImg(String imgUrl, ImageView imageView) {
        // Delegates with errorRes 0, so the shared options from getInstance govern this load.
        loadImg(imgUrl, 0, imageView);
    }

    /**
     * 加载网络图片，圆形图片
     *
     * @param imgUrl    图片的URL地址
     * @param imageView 用来显示图片的ImageView
     */
    public void loadCircleImg(String imgUrl, ImageView imageView) {
        // The transform is built from the view's context while the request itself runs on the
        // application context.
        RequestOptions options = new RequestOptions().transform(new GlideCircleTransform(imageView.getContext()));
        Glide.with(mContext).load(imgUrl).apply(options).into(imageView);
    }

    /**
     * Same as the two-argument form, with errorRes shown when the load fails.
     */
    public void loadCircleImg(String imgUrl, ImageView imageView, @DrawableRes int errorRes) {
        RequestOptions options = new RequestOptions().transform(new GlideCircleTransform(imageView.getContext()))
                .error(errorRes);
        Glide.with(mContext).load(imgUrl).apply(options).into(imageView);
    }

    public void loadCircleImg(int resId, ImageView imageView) {
        RequestOptions options = new RequestOptions().transform(new GlideCircleTransform(imageView.getContext()));
        Glide.with(mContext).load(resId).apply(options).into(imageView);
    }

    /**
     * Corners come from GlideRoundTransform with floatRound; the listener sees success or failure
     * before Glide updates the view.
     */
    public void loadRoundImg(String imgUrl, int resId, int floatRound, ImageView imageView, RequestListener<Drawable> listener) {
        RequestOptions options = new RequestOptions().transform(new GlideRoundTransform(floatRound));

        RequestBuilder<Drawable> mRequest = Glide.with(mContext).load(imgUrl)
                .apply(options);
        mRequest.listener(listener);

        mRequest.into(imageView);
    }

    /**
     * Applies the same GlideCircleTransform as loadCircleImg, but to a Drawable the caller already
     * has.
     */
    public void loadCircleImg(Drawable drawable, ImageView imageView) {
        RequestOptions options = new RequestOptions().transform(new GlideCircleTransform(imageView.getContext()));

        Glide.with(mContext).load(drawable).apply(options).into(imageView);
    }

    /**
     * Despite its name, this method also applies the GlideCircleTransform used by loadCircleImg.
     */
    public void loadBitmap(Bitmap bitmap, ImageView imageView) {
        RequestOptions options = new RequestOptions().transform(new GlideCircleTransform(imageView.getContext()));

        Glide.with(mContext).load(bitmap).apply(options).into(imageView);
    }

    /**
     * Applies the GlideCircleTransform used by loadCircleImg to the image at the Uri.
     */
    public void loadUri(Uri uri, ImageView imageView) {
        RequestOptions options = new RequestOptions().transform(new GlideCircleTransform(imageView.getContext()));

        Glide.with(mContext).load(uri).apply(options).into(imageView);
    }

    public void loadImg(int resId, ImageView imageView) {
        Glide.with(mContext).load(resId).into(imageView);
    }

    /**
     * DiskCacheStrategy.DATA caches the source bytes. Both listener callbacks return false, so
     * Glide shows the result or error just as it would with no listener.
     */
    public static void loadGifImage(Context context, ImageView imageView, int resId) {
        final RequestBuilder<Drawable> request = Glide.with(context).load(resId).diskCacheStrategy(DiskCacheStrategy.DATA);
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        request.into(imageView);
    }

    /**
     * Plays the GIF a fixed number of times given by times instead of looping as the file
     * specifies.
     */
    public static void loadGifImage(Context context, ImageView imageView, int resId, final int times) {
        // The memory cache is skipped, so the loop count is set on a drawable that was not handed
        // out from the memory cache.
        RequestBuilder<Drawable> request = Glide.with(context)
                .load(resId)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Only a GifDrawable gets the loop count; a still image decodes to another
                // drawable type and is shown unchanged.
                if (resource instanceof GifDrawable) {
                    ((GifDrawable) resource).setLoopCount(times);
                }
                return false;
            }
        });
        request.into(imageView);
    }

    /**
     * 加载网络图片的selector
     */
    public static void loadNetImageSelector(final Context context, String imgUrl, final String normalIconUrl, final CheckBox checkBox) {
        // One StateListDrawable is filled across two chained callbacks. States are matched in the
        // order they were added, so the catch-all entry added last becomes the default.
        final StateListDrawable stateListDrawable = new StateListDrawable();
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
        request.load(imgUrl);
        request.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The same drawable serves the hovered, checked and focused states.
                BitmapDrawable drawable = new BitmapDrawable(resource);
                stateListDrawable.addState(new int[]{android.R.attr.state_hovered}, drawable);
                stateListDrawable.addState(new int[]{android.R.attr.state_checked}, drawable);
                stateListDrawable.addState(new int[]{android.R.attr.state_focused}, drawable);

                // The normal icon loads only after the first image succeeds; if either load fails,
                // its callback never runs and the checkbox background stays as it was.
                RequestBuilder<Bitmap> normalRequest = Glide.with(context).asBitmap();
                normalRequest.load(normalIconUrl);
                normalRequest.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        BitmapDrawable drawable = new BitmapDrawable(resource);
                        // An empty state set matches every state, so this entry applies only when
                        // the view is in none of the states added before it.
                        stateListDrawable.addState(new int[]{}, drawable);
                        checkBox.setBackground(stateListDrawable);
                    }
                });
            }
        });
    }

    /**
     * 加载网络图片的selector
     */
    public void loadNetImageSelector(final Context context, String imgUrl, final String normalIconUrl, final ImageView imageView) {
        // Although this is an instance method, it loads through the passed context, and it adds
        // only a pressed entry before the default.
        final StateListDrawable stateListDrawable = new StateListDrawable();
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
        request.load(imgUrl);
        request.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                BitmapDrawable drawable = new BitmapDrawable(resource);
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawable);
                RequestBuilder<Bitmap> normalRequest = Glide.with(context).asBitmap();
                normalRequest.load(normalIconUrl);
                normalRequest.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        BitmapDrawable drawable = new BitmapDrawable(resource);
                        stateListDrawable.addState(new int[]{}, drawable);
                        imageView.setImageDrawable(stateListDrawable);
                    }
                });
            }
        });
    }

    /**
     * 加载本地resId的selector
     */
    public void loadResImgWithSelector(int resId, final ImageView imageView) {
        // The bitmap goes through getDrawableWithSelector with roundPx 0, so corners stay square
        // and only the pressed darkening is added.
        RequestBuilder<Bitmap> request = Glide.with(mContext).asBitmap();
        request.load(resId).into(new CustomViewTarget<ImageView, Bitmap>(imageView) {
            // The failure and clear callbacks are empty, so on failure the view keeps whatever it
            // already shows.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {

            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImageDrawable(getDrawableWithSelector(resource, 0));
            }
        });
    }

    /**
     * Delegates with a null listener; the animation still stops on success or failure.
     */
    public void loadImageWithRotatingPlaceholder(String imageUrl,
                                                 int rotatingPlacemarkerRes,
                                                 int drawableError,
                                                 ImageView imageView) {
        loadImageWithRotatingPlaceholder(imageUrl, rotatingPlacemarkerRes, drawableError, imageView, null);
    }

    public void loadImageWithRotatingPlaceholder(String imageUrl,
                                                 int rotatingPlacemarkerRes,
                                                 int drawableError,
                                                 ImageView imageView,
                                                 @Nullable final ImageRequestListener listener) {

        // Animates the view's image level from 0 to 10000, the full Drawable level range, once per
        // second with no end. The linear interpolator keeps the rate constant, so a placeholder
        // that reacts to level changes, such as a rotate drawable, spins smoothly.
        final ObjectAnimator anim = ObjectAnimator.ofInt(imageView, "ImageLevel", 0, 10000);
        anim.setDuration(1000).setRepeatCount(ObjectAnimator.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        // The animation starts before the request is built, so the placeholder is already moving
        // when Glide first shows it.
        anim.start();

        final RequestBuilder<Drawable> request = Glide.with(mContext).load(imageUrl).placeholder(rotatingPlacemarkerRes)
                .error(drawableError);

        request.addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                        Target<Drawable> target,
                                        boolean isFirstResource) {
                // The repeat count is infinite, so the animation must be cancelled here and on
                // success, or it would keep running on the view.
                anim.cancel();
                if (listener != null) {
                    // The fallback text is passed to the listener when Glide supplies no
                    // exception.
                    String errorMsg = "load fails with unknown exception.";
                    if (e != null) {
                        errorMsg = e.getMessage();
                    }
                    listener.onLoadFailed(errorMsg);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                                           Target<Drawable> target,
                                           DataSource dataSource,
                                           boolean isFirstResource) {
                // Cancels the animation on success as well, before telling the listener.
                anim.cancel();
                if (listener != null) {
                    listener.onLoadSuccess(resource);
                }
                return false;
            }
        });

        // The listener is added to request, and transform returns the builder that the cross-fade
        // is set on and that is finally loaded into the view.
        RequestBuilder<Drawable> transformedRequest = request.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop());
        transformedRequest.transition(DrawableTransitionOptions.withCrossFade());
        transformedRequest.into(imageView);
    }

    /**
     * 可指定宽高
     */
    public void loadImageWithSize(int width, int height,
                                  Drawable errorDrawable,
                                  ImageView imageView, Uri uri) {
        // override asks Glide for an image of width by height pixels, and fitCenter scales it to
        // fit inside that box while keeping its aspect ratio.
        Glide.with(mContext).load(uri).error(errorDrawable).override(width, height).fitCenter().into(imageView);
    }

    /**
     * 作为缩略图展示
     */
    public void loadThumbnail(int resId, Drawable errorDrawable,
                              ImageView imageView, Uri uri) {
        // resId is used as both the override width and height, so for example 200 requests a
        // 200x200 image.
        Glide.with(mContext).load(uri).error(errorDrawable).override(resId, resId).dontAnimate().into(imageView);
    }

    /**
     * Delegates with a corner radius of 1 and isCache false.
     */
    public void loadRecipeImg(String imgUrl, int defaultResId, int errorResId, ImageView imageView) {
        loadRecipeImg(imgUrl, defaultResId, errorResId, imageView, 1);
    }

    /**
     * Delegates with isCache false, so no signature is added and disk caching stays off.
     */
    public void loadRecipeImg(String imgUrl, int defaultResId, int errorResId, ImageView imageView, float roundPx) {
        loadRecipeImg(imgUrl, defaultResId, errorResId, imageView, roundPx, false);
    }

    /**
     * @param isCache 为true时以文件修改时间作为缓存签名
     */
    public void loadRecipeImg(String imgUrl, int defaultResId, int errorResId, ImageView imageView, float roundPx, boolean isCache) {
        // The target draws each result itself, so success and failure images both go through
        // getDrawableWithSelector instead of Glide setting the view directly.
        CustomViewTarget<ImageView, Bitmap> target = new CustomViewTarget<ImageView, Bitmap>(imageView) {

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {

            }


            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // On failure the errorResId bitmap is decoded and given the same rounding and
                // pressed darkening as a loaded image.
                Bitmap load = BitmapFactory.decodeResource(mContext.getResources(), errorResId);
                imageView.setImageDrawable(getDrawableWithSelector(load, roundPx));
            }

            @Override
            protected void onResourceLoading(@Nullable Drawable placeholder) {
                super.onResourceLoading(placeholder);
                imageView.setImageResource(defaultResId);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImageDrawable(getDrawableWithSelector(resource, roundPx));
            }
        };
        // This local mOptions shadows the shared field, so the singleton's options play no part in
        // this load.
        RequestOptions mOptions = new RequestOptions().dontAnimate().placeholder(defaultResId).error(errorResId).diskCacheStrategy(DiskCacheStrategy.NONE);
        // Only with isCache and a non-empty URL is the URL read as a local file path. Its
        // modification time goes into the signature, so rewriting the file changes the cache key;
        // File.lastModified returns 0 for a missing file.
        if (!TextUtils.isEmpty(imgUrl) && isCache) {
            File file = new File(imgUrl);
            updateOptions(mOptions, imgUrl, file.lastModified());
        }
        // An empty URL becomes a null model, which Glide fails at once, so onLoadFailed shows the
        // errorResId image.
        RequestBuilder<Bitmap> request = Glide.with(mContext).asBitmap().load(TextUtils.isEmpty(imgUrl) ? null : imgUrl);
        request.centerCrop().apply(mOptions).into(target);
    }

    public void loadRecipeImgWithDrawable(String imgUrl, int defaultResId, int errorResId, ImageView imageView, float roundPx) {

        CustomViewTarget<ImageView, Bitmap> target = new CustomViewTarget<ImageView, Bitmap>(imageView) {

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {

            }


            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // The error image is taken straight from resources, without the rounding and
                // pressed state that loaded images get.
                Drawable drawable = mContext.getDrawable(errorResId);
                imageView.setImageDrawable(drawable);
            }

            @Override
            protected void onResourceLoading(@Nullable Drawable placeholder) {
                super.onResourceLoading(placeholder);
                imageView.setImageResource(defaultResId);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImageDrawable(getDrawableWithSelector(resource, roundPx));
            }
        };
        // Same options as loadRecipeImg, with no cache signature step.
        RequestOptions mOptions = new RequestOptions().dontAnimate().placeholder(defaultResId).error(errorResId).diskCacheStrategy(DiskCacheStrategy.NONE);
        RequestBuilder<Bitmap> request = Glide.with(mContext).asBitmap();
        request.load(TextUtils.isEmpty(imgUrl) ? null : imgUrl);
        request.centerCrop().apply(mOptions).into(target);

    }

    /**
     * Puts the signature on the options object passed in; a URL that is empty or has no dot
     * returns before anything is set.
     */
    public static void updateOptions(RequestOptions mOptions, String imgUrl, long length) {
        if (TextUtils.isEmpty(imgUrl) || !imgUrl.contains(".")) return;
        try {
            // MimeTypeMap maps a URL such as "photo.jpg" to the extension "jpg" and then to
            // "image/jpeg". The signature combines that type with the time loadRecipeImg passes as
            // length, and 0 as the orientation.
            String extension = MimeTypeMap.getFileExtensionFromUrl(imgUrl);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            mOptions.signature(new MediaStoreSignature(mimeType, length, 0));
        } catch (Exception ignored) {

        }
    }

    /**
     * Two RoundedBitmapDrawables wrap the same bitmap: one is shown normally and the other,
     * darkened, is shown while pressed.
     */
    private StateListDrawable getDrawableWithSelector(Bitmap resource, float roundPx) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
        RoundedBitmapDrawable drawable2 = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
        // roundPx of 0 or less leaves square corners; loadResImgWithSelector passes 0.
        if (roundPx > 0) {
            drawable.setCornerRadius(roundPx);
            drawable2.setCornerRadius(roundPx);
        }
        // Color.GRAY is 0xFF888888, so MULTIPLY scales each channel by 136/255; for example, a
        // white pixel of 255 becomes 136.
        drawable2.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        // The pressed entry is added before the catch-all entry; added after it, it would never be
        // chosen.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawable2);
        stateListDrawable.addState(new int[]{}, drawable);
        return stateListDrawable;
    }

    /**
     * The default image is shown rounded while loading and on failure, not only after a successful
     * load.
     */
    public void loadRecipeRoundImg(String imgUrl, int defaultResId, float roundPx, ImageView imageView) {
        CustomViewTarget<ImageView, Bitmap> target = new CustomViewTarget<ImageView, Bitmap>(imageView) {

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                Bitmap load = BitmapFactory.decodeResource(mContext.getResources(), defaultResId);
                imageView.setImageDrawable(getDrawableWithSelector(load, roundPx));
            }

            @Override
            protected void onResourceLoading(@Nullable Drawable placeholder) {
                super.onResourceLoading(placeholder);
                // The default resource is decoded on each loading callback so it gets the same
                // rounding and pressed darkening as the final image.
                Bitmap load = BitmapFactory.decodeResource(mContext.getResources(), defaultResId);
                imageView.setImageDrawable(getDrawableWithSelector(load, roundPx));
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImageDrawable(getDrawableWithSelector(resource, roundPx));
            }
        };
        RequestBuilder<Bitmap> request;
        // With no URL, the default resource itself is the request, so the target receives it as a
        // loaded bitmap.
        if (TextUtils.isEmpty(imgUrl)) {
            request = Glide.with(mContext).asBitmap().load(defaultResId).apply(new RequestOptions().dontAnimate());
        } else {
            request = Glide.with(mContext).asBitmap();
            request.load(imgUrl);
            // apply returns the builder carrying the options, which is assigned back before into
            // is called.
            request = request.apply(new RequestOptions().dontAnimate().placeholder(defaultResId));
        }
        request.into(target);
    }

    /**
     * Callback for loadImageWithRotatingPlaceholder: success passes the loaded Drawable, and
     * failure passes Glide's message or a fixed fallback text.
     */
    public interface ImageRequestListener {
        void onLoadSuccess(Drawable imgPath);

        void onLoadFailed(String reason);
    }

    public void loadRecipeImgAnimation(String url, int defaultResId, int errorResId, ImageView imageView) {
        // The cross-fade lasts 500 ms. setCrossFadeEnabled(true) fades the old image out while the
        // new one fades in, instead of drawing the new image over the old.
        DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder(500);
        builder.setCrossFadeEnabled(true);
        DrawableCrossFadeFactory fadeFactory = builder.build();
        // The view's current drawable becomes the placeholder, so the fade starts from what is
        // already on screen. The shared singleton options are applied before it.
        RequestBuilder<Drawable> requst = Glide.with(mContext).load(url).apply(mOptions).placeholder(imageView.getDrawable());
        requst.transition(DrawableTransitionOptions.withCrossFade(fadeFactory));
        requst.into(imageView);
    }

    /**
     * The letter string is the model passed to Glide. GlideCircleTransform receives mContext, 2
     * and coverColor.
     */
    public void loadBorderCircleImg(String letter, int coverColor, int size, ImageView imageView) {
        // coverColor is used as the border color.
        RequestOptions options = new RequestOptions().transform(new GlideCircleTransform(mContext, 2, coverColor));

        Glide.with(mContext).load(letter).apply(options).into(imageView);

    }
}
