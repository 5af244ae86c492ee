/*
 * Generic float keyframe curve with the same JSON layout and evaluation as AlphaTrack, except that
 * the values live under the key any; Animation2 writes the result into a node's value field. Times
 * and values are index-aligned, and numberCycles repeats the span from the first to the last time.
 */
package app.animation;

import com.norratec.sggl.core.SGException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.geometry.LinearInterpolator2;

public class AnyTrack {
    ArrayList<Float> times = new ArrayList<Float>();
    ArrayList<Float> values = new ArrayList<Float>();
    public int numberCycles =1;

    public static AnyTrack fromJson(JSONObject jsonObject) {
        AnyTrack anyTrack = new AnyTrack();

        anyTrack.numberCycles =jsonObject.optInt("numberCycles",1);

        JSONArray timeArray =jsonObject.optJSONArray("time");
        if( timeArray!=null ){
            for( int i = 0 ; i < timeArray.length() ; i ++ ){
                float tim = (float) timeArray.optDouble(i);
                anyTrack.times.add( tim );
            }
        }

        // Without an any array, values stays empty and every valueAt call throws.
        JSONArray anyArray =jsonObject.optJSONArray("any");
        if( anyArray!=null ){
            for( int i = 0 ; i < anyArray.length() ; i ++ ){
                float alp = (float) anyArray.optDouble(i);
                anyTrack.values.add( alp );
            }
        }
        return anyTrack;
    }

    public float valueAt( float time ) throws SGException {
        if( this.times.size() < 2 || this.times.size() != this.values.size() ){
            throw new SGException( "SGAnyTrack:数据异常!" );
        }

        float stime=this.times.get(0);
        float etime=this.times.get(this.times.size()-1);
        float distime= etime- stime ;
        float endtime=stime+ distime*this.numberCycles ;

        // Before the first keyframe the result is 1, not the first value.
        if( time<stime ){
            return 1;
        }else if( time>=endtime ){
            return this.values.get(this.values.size()-1);
        }else{
            // Example: times 1, 3 and 5 with numberCycles 2 give distime 4 and endtime 9; time 7
            // folds to 3, time 8 folds to 4, and time 9 returns the last value.
            while( time> etime ){
                time-=distime;
            }

            float val= LinearInterpolator2.interpolate( this.times, this.values, time);
            return val;
        }
    }


    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();


        JSONArray timearr=new JSONArray();
        for( Float v : this.times ){
            timearr.put( v );
        }

        JSONArray anyarr=new JSONArray();
        for( Float v : this.values ){
            anyarr.put( v );
        }


        jsonObject.put("numberCycles",this.numberCycles);
        jsonObject.put("time",timearr);
        jsonObject.put("any",anyarr);


        return jsonObject;
    }
}
