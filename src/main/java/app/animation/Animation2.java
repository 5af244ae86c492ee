/*
 * Drives a GraphNode from optional tracks for visibility, alpha, a generic value, translation,
 * rotation and scale around an optional center point. fromJson creates each track only when its
 * key exists, and toJson writes back the same keys. setTimer must come before applyTo. On its
 * first call applyTo snapshots the node's matrix, visibility, alpha and value; on each call it
 * reads the clock position, sets alpha, value and visibility from their tracks, and rebuilds the
 * matrix from the snapshot. restore writes the snapshot back and clears it, so the next applyTo
 * takes a fresh one.
 */
package app.animation;

import org.json.JSONException;
import org.json.JSONObject;

import app.geometry.Matrix3;
import app.geometry.Point2;
import app.graph.GraphNode;
import media.render.Log2;
import media.render.VideoRenderer;

public class Animation2 {
    public VisibilityAnimation visibleTrack = null;
    public AlphaTrack alphaTrack = null;
    public TranAnimation tranTrack = null;
    public RotateTrack rotateTrack = null;
    public ScaleTrack scaleTrack = null;
    public AnyTrack anyTrack = null;
    public Point2 centerPoint = null;
	    
	Matrix3 matrix = null; // 记录当前播放effect时element的matrix
	/**
	 * Snapshot fields that restore writes back; scale mirrors the node's value field, which
	 * anyTrack overwrites each frame.
	 */
	boolean visible = true;
	float alpha = 1;
	float scale=1;
	
	/**
	 * applyTo reads playClock from this, so setTimer must run first; otherwise the resulting
	 * exception is caught and logged.
	 */
	VideoRenderer timer = null;

	public static Animation2 fromJson(JSONObject jsonObject) {
	    Animation2 animation2=new Animation2();
	    
	    JSONObject centerPointObject= jsonObject.optJSONObject("centerPoint");	    
	    if( centerPointObject!=null ) animation2.centerPoint= Point2.fromJson(centerPointObject);
	    
	    // The key is spelled visiableTrack here and in toJson, so the two must change together.
	    JSONObject visibleTrackObject= jsonObject.optJSONObject("visiableTrack");
        if( visibleTrackObject!=null ) animation2.visibleTrack=VisibilityAnimation.fromJson(visibleTrackObject);
        
        JSONObject alphaTrackObject= jsonObject.optJSONObject("alphaTrack");
        if( alphaTrackObject!=null ) animation2.alphaTrack=AlphaTrack.fromJson(alphaTrackObject);

        JSONObject anyTrackObject= jsonObject.optJSONObject("anyTrack");
        if( anyTrackObject!=null ) animation2.anyTrack=AnyTrack.fromJson(anyTrackObject);
		
		JSONObject tranJsonObj =jsonObject.optJSONObject("tranTrack");
		if( tranJsonObj!=null ) animation2.tranTrack = TranAnimation.fromJson(tranJsonObj);

        JSONObject rotateTrackObject= jsonObject.optJSONObject("rotateTrack");
        if( rotateTrackObject!=null ) animation2.rotateTrack=RotateTrack.fromJson(rotateTrackObject);

        JSONObject scaleTrackObject= jsonObject.optJSONObject("scaleTrack");
        if( scaleTrackObject!=null ) animation2.scaleTrack=ScaleTrack.fromJson(scaleTrackObject);


	    return animation2;
    }

	public void applyTo(GraphNode element) {
		try {
			// A frame is applied only when the playClock state is 1; in any other state the node
			// is left as it is.
			if (timer.playClock.getState() != 1) {
				return;
			}
			long time = timer.playClock.getPosition() ;
			
			// A null matrix means there is no snapshot yet, as after construction or restore.
			// Later frames reuse the snapshot, so each result is built from the original matrix
			// rather than stacked on the previous frame.
			if( this.matrix==null ){
				this.matrix= element.matrix;
				this.visible=element.visible;
				this.alpha = element.alpha;
				this.scale=element.value;
			}
			
			// An absent track or center point leaves its factor as identity.
			Matrix3 toCenter=Matrix3.identity();
			Matrix3 calScale = Matrix3.identity();
			Matrix3 calRotate = Matrix3.identity();
			Matrix3 calToPos = Matrix3.identity();
			Matrix3 calPos = Matrix3.identity();
			
			if( this.centerPoint != null ){
				toCenter = Matrix3.translation( - this.centerPoint.x, - this.centerPoint.y );
			}
			
			if( this.scaleTrack != null ){
				calScale = this.scaleTrack.scaleAt(time);
			}
			
			if( this.rotateTrack != null ){
				calRotate= this.rotateTrack.angleAt(time);
			}
			
			if( this.centerPoint != null ){
				calToPos = Matrix3.translation( this.centerPoint );
			}
			
			if( this.tranTrack != null ){
				calPos = this.tranTrack.valueAt(time);
			}
			 
			if( this.alphaTrack!=null ){
				element.alpha= this.alphaTrack.valueAt(time);
			}
		    
			if( this.anyTrack!=null ){
				element.value= this.anyTrack.valueAt(time);
			}
		    
			if( this.visibleTrack!=null ){
				element.visible= this.visibleTrack.isVisibleAt(time);
				
			}

			// Factor order: minus center, scale, rotate, plus center, translation, and the
			// snapshot matrix last.
			element.matrix = toCenter.multiply(calScale)
					.multiply(calRotate).multiply(calToPos)
					.multiply(calPos).multiply(this.matrix);
		} catch (Exception e) {
			Log2.log("SGAnimation", e.toString());
		}

	}

    public void setTimer( VideoRenderer timer ){
    	this.timer=timer;
    }

    /**
     * Has no effect when there is no snapshot, so a second call or a call before applyTo changes
     * nothing.
     */
    public void restore( GraphNode element ){
    	if(this.matrix==null) return;
		element.matrix= this.matrix;
		element.visible= this.visible;
		element.alpha= this.alpha;
		element.value=this.scale;
    	
    	this.matrix=null;
    	this.visible=true;
		this.alpha=1;
		this.scale=1;
    }

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		
		if( this.centerPoint!=null ){
			jsonObject.put("centerPoint",this.centerPoint.toJson());	
		}
		
		if( this.visibleTrack!=null ){
			jsonObject.put("visiableTrack",this.visibleTrack.toJson());	
		}
		
		if( this.alphaTrack!=null ){
			jsonObject.put("alphaTrack",this.alphaTrack.toJson());	
		}

        if( this.anyTrack!=null ){
            jsonObject.put("anyTrack",this.anyTrack.toJson());
        }

		if( this.tranTrack!=null ){
			jsonObject.put("tranTrack",this.tranTrack.toJson());	
		}
		if( this.rotateTrack!=null ){
			jsonObject.put("rotateTrack",this.rotateTrack.toJson());	
		}
		if( this.scaleTrack!=null ){
			jsonObject.put("scaleTrack",this.scaleTrack.toJson());	
		}
		
		return jsonObject;
	}
}
