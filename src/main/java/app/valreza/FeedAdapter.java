/*
 * Shows the saved posts from a Realm collection in the main list, one row per post with an image
 * pager, a title, a download button and a remove button. getCount and getView agree on three row
 * shapes: a guide row when the collection is empty and nothing is loading, a placeholder row at
 * position 0 while a post loads, and data rows, whose list positions sit one above their
 * collection index while loading. The loading flag and loadingId are set from outside, and
 * setLoading(boolean) also refreshes the list. The download button builds a Download for the
 * pager's current page and starts it when activity.haveStoragePermission returns true.
 */
package app.valreza;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.valreza.ro.PostRo;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmBaseAdapter;

public class FeedAdapter extends RealmBaseAdapter<PostRo> implements ListAdapter {

    private final MainActivity activity;
    /**
     * True while a post is pending; it adds one placeholder row at the top.
     */
    private boolean loading = false;
    /**
     * Id of the pending post, used to build the placeholder PostRo.
     */
    private String loadingId;
    FeedAdapter(MainActivity activity, OrderedRealmCollection<PostRo> data) {
        super(data);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // An empty collection still gives one row, either the guide or the placeholder. For
        // example, 0 posts give 1 row, 3 posts while loading give 4, and 3 posts otherwise give 3.
        if(super.getCount() == 0)
            return 1;
        if(loading)
            return super.getCount() + 1;
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View view;
        if (convertView == null) {
            // Recycled views keep the listeners and texts of an earlier row, so each branch below
            // resets what it does not set.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, null);
        } else {
            view = convertView;
        }
        // adapterData is the collection held by RealmBaseAdapter; when it is null, the view is
        // returned without binding.
        if (adapterData != null) {
            // Guide row: a square pager with the four guide pages that ImagePagerAdapter gives for
            // a null item, and no click actions.
            if(super.getCount() == 0 && !loading) {
                view.findViewById(R.id.index).setVisibility(View.VISIBLE);
                ConstraintLayout ratioLayout = view.findViewById(R.id.ratio);
                ConstraintSet set = new ConstraintSet();
                set.clone(ratioLayout);
                set.setDimensionRatio(R.id.viewpager, "1:1");
                set.applyTo(ratioLayout);


                ViewPager viewPager = view.findViewById(R.id.viewpager);
                viewPager.setAdapter(new ImagePagerAdapter(view.getContext(), null));

                final View finalConvertView = view;
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    // The counter assumes four guide pages, which matches
                    // ImagePagerAdapter.getCount for a null item; position 2 shows 3/4.
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        ((TextView)finalConvertView.findViewById(R.id.index)).setText( (position+1)+"/4");
                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });



                // Clears listeners that a recycled data row may still hold.
                view.findViewById(R.id.btn_down).setOnClickListener(null);
                view.findViewById(R.id.btn_remove).setOnClickListener(null);
                view.findViewById(R.id.title).setOnClickListener(null);



                ((TextView)view.findViewById(R.id.title)).setText(R.string.guide_title);
            } else if(loading && position == 0) {
                // Placeholder row while loading: a PostRo built from loadingId alone, shown with
                // its url as the title and no page counter.
                view.findViewById(R.id.btn_down).setOnClickListener(null);
                view.findViewById(R.id.btn_remove).setOnClickListener(null);
                view.findViewById(R.id.title).setOnClickListener(null);
                PostRo item = new PostRo(loadingId);
                ((TextView)view.findViewById(R.id.title)).setText(item.getUrl());
                ((ViewPager)view.findViewById(R.id.viewpager)).setAdapter(new ImagePagerAdapter(view.getContext(), item));
                view.findViewById(R.id.index).setVisibility(View.GONE);
            } else
            {
                // While the placeholder occupies the top, list position 3 reads adapterData index
                // 2.
                if(loading)
                    position--;
                // Any exception while binding this row turns it into an Empty row with no
                // listeners.
                try {
                    final PostRo item = adapterData.get(position);
                    ((TextView)view.findViewById(R.id.title)).setText(item.getUrl());
                    view.findViewById(R.id.title).setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // open browser
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
                            // NEW_TASK together with CLEAR_TASK opens the url in its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                        }
                    } );
                    // Copied into a final local so the dialog callback deletes the collection
                    // index computed when this row was bound.
                    final int removePosition = position;
                    view.findViewById(R.id.btn_remove).setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder;
                            builder = new AlertDialog.Builder(parent.getContext());
                            builder.setTitle(R.string.dialog_delete_title);
                            builder.setPositiveButton(R.string.dialog_delete_positive, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Realm realm = Realm.getDefaultInstance();
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            // Logs the removal with the post id as an analytics
                                            // event, then deletes the row inside the same write
                                            // transaction.
                                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                                            Bundle bundle = new Bundle();
                                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item.getId());
                                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "getInstaPost");
                                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, bundle);
                                            adapterData.deleteFromRealm(removePosition);
                                        }
                                    });
                                    realm.close();
                                }
                            });
                            builder.setNegativeButton(R.string.dialog_delete_negative, null);
                            builder.show();
                        }
                    } );
                    final ViewPager viewPager = view.findViewById(R.id.viewpager);
                    // The page index is read at click time, so the page in view is the one that
                    // gets saved.
                    view.findViewById(R.id.btn_down).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Download download = generateDownload(item, viewPager.getCurrentItem());
                            startDownload(download);
                        }
                    });
                    ConstraintLayout ratioLayout = view.findViewById(R.id.ratio);
                    ConstraintSet set = new ConstraintSet();
                    set.clone(ratioLayout);
                    // The row's aspect ratio comes from the post's first item and applies to every
                    // page of the pager.
                    set.setDimensionRatio(R.id.viewpager, item.getData().get(0).getDimensionRatio());
                    set.applyTo(ratioLayout);
                    ((TextView) view.findViewById(R.id.index)).setText("1/"+item.getData().size());
                    // The counter starts at 1/N and is hidden for posts with one item or none.
                    view.findViewById(R.id.index).setVisibility(item.getData().size()<=1? View.GONE : View.VISIBLE);
                    viewPager.setAdapter(new ImagePagerAdapter(view.getContext(), item));
                    final View finalConvertView = view;
                    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        // The counter follows scrolling; page index 1 of 3 shows 2/3.
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            ((TextView)finalConvertView.findViewById(R.id.index)).setText( (position+1)+"/"+item.getData().size());
                        }

                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                } catch (Exception e)
                {
                    // Clears the pager and listeners so the fallback row does nothing when tapped.
                    Cons.log("easd "+e.getLocalizedMessage() );
                    ((ViewPager) view.findViewById(R.id.viewpager)).setAdapter(null);
                    view.findViewById(R.id.btn_down).setOnClickListener(null);
                    view.findViewById(R.id.btn_remove).setOnClickListener(null);
                    view.findViewById(R.id.title).setOnClickListener(null);
                    ((TextView)view.findViewById(R.id.title)).setText("Empty");
                }
            }
        }
        return view;
    }


    /**
     * Builds a Download for the given page index of item, linked back to this adapter.
     */
    private Download generateDownload(PostRo item, int position) {
        return new Download(activity, this, item, position);

    }

    private void startDownload(Download download)
    {
        // When haveStoragePermission returns false, the Download is not started here.
        if(activity.haveStoragePermission(download))
            download.start();
    }

    /**
     * Sets the flag and id without notifyDataSetChanged, so the row count changes only at the next
     * refresh.
     */
    public void setLoading(String id) {
        this.loading = true;
        this.loadingId = id;
    }
    /**
     * Refreshes the list so that getCount adds or drops the placeholder row.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }
    public boolean isLoading() {
        return loading;
    }

    /**
     * Changes the placeholder's id without refreshing the list.
     */
    public void setLoadingId(String id) {
        this.loadingId = id;
    }
}
