/*
 * Stores an alpha keyframe curve as index-aligned times and alphas lists plus a repeat count, read
 * from and written to JSON under the keys time, alpha and numberCycles; valueAt folds a query time
 * into the repeated keyframe span and hands it, with both lists, to
 * LinearInterpolator2.interpolate.
 */
package app.animation;

import com.norratec.sggl.core.SGException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.geometry.LinearInterpolator2;

public class AlphaTrack {
/**
 * valueAt throws unless times and alphas have the same size and that size is at least two.
 */
ArrayList<Float> times = new ArrayList<Float>();
ArrayList<Float> alphas = new ArrayList<Float>();
public int numberCycles =1;
    
public static AlphaTrack fromJson(JSONObject jsonObject) {
    AlphaTrack alphaTrack = new AlphaTrack();
    
    alphaTrack.numberCycles =jsonObject.optInt("numberCycles",1);
    
    JSONArray timeArray =jsonObject.optJSONArray("time");
    if( timeArray!=null ){
    	for( int i = 0 ; i < timeArray.length() ; i ++ ){
    		// optDouble gives NaN for a non-numeric entry, so the slot is still filled and the
    		// indexes stay aligned with the alpha array.
    		float tim = (float) timeArray.optDouble(i);
    		alphaTrack.times.add( tim );
    	}
    }
    
    JSONArray alphaArray =jsonObject.optJSONArray("alpha");
    if( alphaArray!=null ){
    	for( int i = 0 ; i < alphaArray.length() ; i ++ ){
    		float alp = (float) alphaArray.optDouble(i);
    		alphaTrack.alphas.add( alp );
    	}
    }
    return alphaTrack;
}

public float valueAt( float time ) throws SGException{    	
	if( this.times.size() < 2 || this.times.size() != this.alphas.size() ){
		throw new SGException( "SGAlphaTrack:数据异常!" );
	}
	
	float stime=this.times.get(0);
	float etime=this.times.get(this.times.size()-1);
	float distime= etime- stime ;
	// Example: times 0 and 2 with numberCycles 3 give distime 2 and endtime 6; time 4.5 is reduced
	// to 2.5 and then 0.5 before interpolating, time 6 or later returns the last alpha, and time
	// below 0 returns 1.
	float endtime=stime+ distime*this.numberCycles ;
	
	if( time<stime ){
		return 1;
	}else if( time>=endtime ){
		return this.alphas.get(this.alphas.size()-1);
	}else{
		while( time> etime ){
			time-=distime;
		}
		
		float val= LinearInterpolator2.interpolate( this.times, this.alphas, time);
		return val;
	}
}


public JSONObject toJson() throws JSONException {
	JSONObject jsonObject = new JSONObject();

	
	JSONArray timearr=new JSONArray();
	for( Float v : this.times ){
		timearr.put( v );
	}
	
	JSONArray alphaarr=new JSONArray();
	for( Float v : this.alphas ){
		alphaarr.put( v );
	}


	jsonObject.put("numberCycles",this.numberCycles);	
	jsonObject.put("time",timearr);
	jsonObject.put("alpha",alphaarr);	
	
	
	return jsonObject;
}


}
