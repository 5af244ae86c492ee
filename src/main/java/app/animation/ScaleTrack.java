/*
 * Scale keyframe curve with separate x and y lists, each index-aligned with times, plus a repeat
 * count, stored in JSON under time, xScale, yScale and numberCycles. scaleAt folds the query time
 * into the repeated span, evaluates both axes through LinearInterpolator2.interpolate at that same
 * time, and returns a Matrix3 scale for Animation2 to multiply into the node transform.
 */
package app.animation;

import com.norratec.sggl.core.SGException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.geometry.LinearInterpolator2;
import app.geometry.Matrix3;

public class ScaleTrack {
    ArrayList<Float> times = new ArrayList<Float>();
    ArrayList<Float> xScales = new ArrayList<Float>();
    ArrayList<Float> yScales = new ArrayList<Float>();
    public int numberCycles =1;

    public static ScaleTrack fromJson(JSONObject jsonObject) {
        ScaleTrack scaleTrack = new ScaleTrack();

        scaleTrack.numberCycles =jsonObject.optInt("numberCycles",1);

        JSONArray timeArray =jsonObject.optJSONArray("time");
        if( timeArray!=null ){
            for( int i = 0 ; i < timeArray.length() ; i ++ ){
                float tim = (float) timeArray.optDouble(i);
                scaleTrack.times.add( tim );
            }
        }

        JSONArray xScaleArray =jsonObject.optJSONArray("xScale");
        if( xScaleArray!=null ){
            for( int i = 0 ; i < xScaleArray.length() ; i ++ ){

                float sx = (float) xScaleArray.optDouble(i);
                scaleTrack.xScales.add( sx );

            }
        }

        // yScale is read independently of xScale; a missing array leaves yScales empty and makes
        // scaleAt throw, with no fallback to the x values.
        JSONArray yScaleArray =jsonObject.optJSONArray("yScale");
        if( yScaleArray!=null ){
            for( int i = 0 ; i < yScaleArray.length() ; i ++ ){
                float sy = (float) yScaleArray.optDouble(i);
                scaleTrack.yScales.add(sy);
            }
        }
        return scaleTrack;
    }

    public Matrix3 scaleAt( float time ) throws SGException{
        // All three lists must have the same size, so a single extra x or y entry makes every call
        // throw.
        if( this.times.size() < 2 || this.times.size() != this.xScales.size()
                || this.times.size() != this.yScales.size() ){
            throw new SGException( "SGScaleAnimation:数据异常!" );
        }

        float stime=this.times.get(0);
        float etime=this.times.get(this.times.size()-1);
        float distime= etime- stime ;
        float endtime=stime+ distime*this.numberCycles ;

        // Before the first keyframe the identity is returned instead of the first scale pair.
        if( time<stime ){
            return Matrix3.identity();
        }else if( time>=endtime ){
            // From endtime on, the last x and y entries are held.
            Matrix3 mat = Matrix3.scale(this.xScales.get(this.xScales.size()-1),
                    this.yScales.get(this.yScales.size()-1));
            return mat;
        }else{
            // Example: times 2 and 5 with numberCycles 3 give distime 3 and endtime 11; time 9.5
            // folds to 6.5 and then 3.5.
            while( time> etime ){
                time-=distime;
            }

            float xVal= LinearInterpolator2.interpolate( this.times, this.xScales, time);
            float yVal = LinearInterpolator2.interpolate(this.times, this.yScales, time);
            Matrix3 mat = Matrix3.scale(xVal, yVal);
            return mat;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();


        JSONArray timearr=new JSONArray();
        for( Float v : this.times ){
            timearr.put( v );
        }

        JSONArray xScalearr=new JSONArray();
        for( Float v : this.xScales ){
            xScalearr.put( v );
        }

        JSONArray ysimarr=new JSONArray();
        for( Float v : this.yScales ){
            ysimarr.put( v );
        }


        jsonObject.put("numberCycles",this.numberCycles);
        jsonObject.put("time",timearr);
        jsonObject.put("xScale",xScalearr);
        jsonObject.put("yScale",ysimarr);

        return jsonObject;
    }
}
