/*
 * Holds export settings: the visible scene rect, duration, frame rate, output width and an
 * optional output height. A height of 0 means it is derived from the rect's aspect ratio, and
 * getScaledRect reshapes the rect only when a height is set. readFromJson and toJson round-trip
 * every field; effectRect is written only when it is not null.
 */
package app.graph;

import app.geometry.Rect2;

import org.json.JSONException;
import org.json.JSONObject;

public class ExporterConfig {
    public Rect2 effectRect=new Rect2(0,0,768,1376); //显示范围
    public long durationMillis=0;
    public long frameRate =24;
    private int widthPx=768;
    private int heightPx=0;

    public Rect2 getScaledRect()
    {
        if(this.effectRect==null)return null;
        // With a fixed height the rect is reshaped to width/height; e.g. 1280×720 passes a ratio
        // of about 1.78 to withAspect.
        if(this.heightPx!=0)
        {
            float scale = (float)this.widthPx/(float)this.heightPx;
            return this.effectRect.withAspect(scale);
        }
        return this.effectRect.clone();
    }

    public int getHeightPx() {
        if(this.heightPx!=0) return this.heightPx;
        // E.g. 768 wide with a 768×1376 rect gives 1376. Without a rect the default 768×1376 is used.
        Rect2 rect=this.effectRect!=null?this.effectRect:new Rect2(0,0,768,1376);
        // The cast truncates toward zero, so a fractional height is rounded down.
        float heightPx=(float)this.widthPx*rect.getHeight()/rect.getWidth();
        return (int)heightPx;
    }

    public int getWidthPx() {
        return widthPx;
    }

    public void readFromJson(JSONObject jsonObject){
        JSONObject jobj=jsonObject.optJSONObject("effectRect");
        // A missing key leaves effectRect null (the viewers then show the whole scene).
        this.effectRect=jobj!=null?Rect2.fromJson(jobj):null;
        this.durationMillis=jsonObject.optLong("durationMillis", 0);
        this.frameRate =jsonObject.optLong("frameRate", 24);
        // Missing keys give 1280 and 0 here; a height of 0 follows effectRect.
        this.widthPx=jsonObject.optInt("widthPx", 1280);
        this.heightPx=jsonObject.optInt("heightPx", 0);
    }
    public JSONObject toJson() throws JSONException {
        JSONObject object=new JSONObject();
        if(this.effectRect!=null)
            object.put("effectRect",this.effectRect.toJson());
        object.put("durationMillis",this.durationMillis);
        object.put("frameRate",this.frameRate);
        object.put("widthPx",this.widthPx);
        object.put("heightPx",this.heightPx);
        return object;
    }
}
