/*
 * Binds window entries as thumbnails with titles; the screenshot is held as a string and turned
 * into a bitmap by ImageUtils.base642Bitmap on every bind.
 */
package com.belrerio.luna.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.WindowInfo;
import com.belrerio.luna.utils.ImageUtils;

public class FragmentContainerAdapter extends BaseQuickAdapter<WindowInfo, CustomViewHolder> {

    public FragmentContainerAdapter() {
        super(R.layout.item_fragment_container);
    }

    @Override
    protected void convert(CustomViewHolder holder, WindowInfo item) {
        // An empty screenshot string and a null bitmap from decoding both fall back to
        // icon_default_img, so a recycled row never keeps another window's image.
        if(!TextUtils.isEmpty(item.getScreenshot())){
            Bitmap bitmap = ImageUtils.base642Bitmap(item.getScreenshot());
            if(bitmap != null){
                holder.setImageBitmap(R.id.iv_image,bitmap);
            }else{
                holder.setImageResource(R.id.iv_image,R.drawable.icon_default_img);
            }
        }else{
            holder.setImageResource(R.id.iv_image,R.drawable.icon_default_img);
        }
        holder.setText(R.id.txt_title, item.getTitle());
    }

}
