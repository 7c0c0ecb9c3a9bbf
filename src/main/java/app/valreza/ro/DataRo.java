/*
 * A Realm model for one media item of a post, holding its display URL, video URL, type name and
 * size. It reports whether it is a video and gives the aspect ratio for layout.
 */
package app.valreza.ro;

import io.realm.RealmObject;

public class DataRo extends RealmObject{
	public String display_url;
	public String __typename;
	public String video_url;
	public String src;
	public DimensionsRo dimensions;
	
	public String getDisplayUrl(){
		return display_url;
	}
	
	// "width:height", or square when the size is unknown
	public String getDimensionRatio(){
		if(dimensions == null){
			return "1:1";
		}
		// For example, width 1080 and height 1350 give "1080:1350".
		return dimensions.width + ":" + dimensions.height;
	}
	
	public boolean isVideo(){
		// Only the exact type name GraphVideo counts as a video.
		return __typename.equals("GraphVideo");
	}
	
}
