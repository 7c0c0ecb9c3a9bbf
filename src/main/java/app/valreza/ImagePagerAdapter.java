/*
 * Supplies the pages of one row's ViewPager in three modes chosen by item. A null item gives four
 * guide images, the Korean set when the locale's ISO3 language is kor. An item with null data
 * gives one page with an animated progress ring. Otherwise there is one page per item, showing its
 * display image and a video marker for videos, and a ring tagged with Download.getId so that
 * Download can find and update it. getCount returns the page count that instantiateItem indexes
 * against.
 */
package app.valreza;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.valreza.ro.PostRo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.Locale;

public class ImagePagerAdapter extends PagerAdapter {
    /**
     * Null selects the guide pages.
     */
    private final PostRo item;
    private final Context mContext;

    public ImagePagerAdapter(Context context, PostRo item) {
        mContext =  context;
        this.item = item;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with attachToRoot false and then added to the container by hand, since
        // instantiateItem must place the page itself.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_image, collection, false);
        collection.addView(layout);
        if(item == null)
        {
            SimpleDraweeView draweeView = layout.findViewById(R.id.image);
            layout.findViewById(R.id.video).setVisibility(View.GONE);
            Locale current = mContext.getResources().getConfiguration().locale;
            Cons.log("langua: " + current.getISO3Language());
            // Only positions 0 to 3 set an image in either set; getCount gives four pages for a
            // null item.
            if(current.getISO3Language().equals("kor"))
                switch (position)
                {
                    case 0:
                        draweeView.setImageResource( R.drawable.instasave_guide_ko_1);
                        break;
                    case 1:
                        draweeView.setImageResource( R.drawable.instasave_guide_ko_2);
                        break;
                    case 2:
                        draweeView.setImageResource( R.drawable.instasave_guide_ko_3);
                        break;
                    case 3:
                        draweeView.setImageResource( R.drawable.instasave_guide_ko_4);
                        break;
                }
            else
                switch (position)
                {
                    case 0:
                        draweeView.setImageResource( R.drawable.instasave_guide_1);
                        break;
                    case 1:
                        draweeView.setImageResource( R.drawable.instasave_guide_2);
                        break;
                    case 2:
                        draweeView.setImageResource( R.drawable.instasave_guide_3);
                        break;
                    case 3:
                        draweeView.setImageResource( R.drawable.instasave_guide_4);
                        break;
                }

        } else
        if(item.getData()==null)
        {
            // Loading page: the ring animates up to 100 over one second while the post is fetched.
            layout.findViewById(R.id.progress).setVisibility(View.VISIBLE);
            ((CircularProgressBar) layout.findViewById(R.id.progress)).setProgressWithAnimation(100, 1000); // =1s

            layout.findViewById(R.id.video).setVisibility(View.GONE);
        } else {
            layout.findViewById(R.id.progress).setVisibility(View.GONE);
            SimpleDraweeView draweeView = layout.findViewById(R.id.image);
            String url = item.getData().get(position).getDisplayUrl();
            draweeView.setImageURI(Uri.parse( url ));
            layout.findViewById(R.id.video).setVisibility(item.getData().get(position).isVideo()?View.VISIBLE: View.GONE);
            // The tag lets Download.getProgressView find this ring; for example, 42_0 is the first
            // page of post 42.
            layout.findViewById(R.id.progress).setTag(Download.getId(item.getId(), position));
            Cons.log("IcDc: "+item.getId() + " " + position + " " +url);
            Cons.log("IcDc: "+item.getId() + " " + position + " " +item.getData().get(position).video_url);

        }

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }


    @Override
    public int getCount() {
        if(item == null)
        {
            return 4;
        }
        // One page for a post whose data is still null, otherwise one page per item.
        return item.getData() == null ? 1 : item.getData().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }
}
