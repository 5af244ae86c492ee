/*
 * Rotation keyframe curve made of index-aligned times and angles plus a repeat count, read from
 * and written to JSON under time, rotate and numberCycles. angleAt validates the lists, folds the
 * query time into the repeated span, gets a value from LinearInterpolator2.interpolate and returns
 * it as a Matrix3 rotation. Animation2 multiplies that matrix into the node transform.
 */
package app.animation;

import com.norratec.sggl.core.SGException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.geometry.LinearInterpolator2;
import app.geometry.Matrix3;

public class RotateTrack {
    ArrayList<Float> times = new ArrayList<Float>();
    ArrayList<Float> angles = new ArrayList<Float>();
    public int numberCycles =1;

    public static RotateTrack fromJson(JSONObject jsonObject) {
        RotateTrack rotateTrack = new RotateTrack();

        rotateTrack.numberCycles =jsonObject.optInt("numberCycles",1);

        JSONArray timeArray =jsonObject.optJSONArray("time");
        if( timeArray!=null ){
            for( int i = 0 ; i < timeArray.length() ; i ++ ){
                float tim = (float) timeArray.optDouble(i);
                rotateTrack.times.add( tim );
            }
        }

        // A missing rotate array leaves angles empty, so every angleAt call throws.
        JSONArray rotateArray =jsonObject.optJSONArray("rotate");
        if( rotateArray!=null ){
            for( int i = 0 ; i < rotateArray.length() ; i ++ ){

                float sx = (float) rotateArray.optDouble(i);
                rotateTrack.angles.add( sx );

            }
        }

        return rotateTrack;
    }

    public Matrix3 angleAt( float time ) throws SGException{
        if( this.times.size() < 2 || this.times.size() != this.angles.size() ){
            throw new SGException( "SGRotateAnimation:数据异常!" );
        }

        float stime=this.times.get(0);
        float etime=this.times.get(this.times.size()-1);
        float distime= etime- stime ;
        float endtime=stime+ distime*this.numberCycles ;

        // Before the first keyframe the identity is returned instead of the first angle.
        if( time<stime ){
            return Matrix3.identity();
        }else if( time>=endtime ){
            // angles are stored in degrees
            Matrix3 mat = Matrix3.rotation(this.angles.get(this.angles.size()-1) * Math.PI/180);
            return mat;
        }else{
            // Example: times 0 and 4 with numberCycles 2 give endtime 8; time 6 folds to 2, and
            // time 8 or later uses the last angle.
            while( time> etime ){
                time-=distime;
            }

            float val= LinearInterpolator2.interpolate( this.times, this.angles, time);
            // Interpolation works on the degree values, and only the result is converted; 90
            // becomes about 1.5708 radians.
            Matrix3 mat = Matrix3.rotation(val * Math.PI/180);
            return mat;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();


        JSONArray timearr=new JSONArray();
        for( Float v : this.times ){
            timearr.put( v );
        }

        JSONArray roSimarr=new JSONArray();
        for( Float v : this.angles ){
            roSimarr.put( v );
        }


        jsonObject.put("numberCycles",this.numberCycles);
        jsonObject.put("time",timearr);
        jsonObject.put("rotate",roSimarr);


        return jsonObject;
    }
}
