// Stand-in for XDroidMvp's GlideLoader: written from this app's callers.
package cn.droidlover.xdroidmvp.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/** ILoader over Glide. */
public class GlideLoader implements ILoader {

    private void load(ImageView target, String url, Options options, RequestOptions shape) {
        RequestOptions ro = shape;
        if (options != null) {
            if (options.loadingResId != 0) ro = ro.placeholder(options.loadingResId);
            if (options.loadErrorResId != 0) ro = ro.error(options.loadErrorResId);
        }
        Glide.with(target.getContext()).load(url).apply(ro).into(target);
    }

    @Override
    public void loadNet(ImageView target, String url, Options options) {
        load(target, url, options, new RequestOptions());
    }

    @Override
    public void loadNetNorm(ImageView target, String url, Options options) {
        load(target, url, options, new RequestOptions());
    }

    @Override
    public void loadCircle(String url, ImageView target, Options options) {
        load(target, url, options, RequestOptions.circleCropTransform());
    }

    @Override
    public void loadCircleNorm(String url, ImageView target, Options options) {
        load(target, url, options, RequestOptions.circleCropTransform());
    }

    @Override
    public void loadCornerNet(String url, ImageView target, int radius, Options options) {
        load(target, url, options, new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius))));
    }
}
