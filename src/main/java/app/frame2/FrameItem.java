/*
 * Describes one picture frame as eight border images: four edges and four corners. Each image is
 * loaded on demand from either an asset path or a file path. The fromSdCard flag chooses the
 * loader for all eight getters. A missing, undecodable or recycled image is replaced by the asset
 * "frame/border00/b.png". isContentExits checks a downloaded folder named after frameKey under the
 * app's external files directory, and itemReady points the eight paths into that folder. Those
 * absolute paths load correctly only when fromSdCard is true, because the asset loader cannot open
 * them.
 */
package app.frame2;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.obvivex.sysresource.resource.WBImageRes;

public class FrameItem extends WBImageRes 
{
  public String altUri;
  public String tag;
  public String frameKey;
  public String source;
  /**
   * Shared switch for all eight getters: true decodes paths as files, false opens them as assets.
   */
  public boolean fromSdCard=false;
  public int scale=1;
  /**
   * Inner padding on the left (innerPx), right (innerPx2), top (innerPy) and bottom (innerPy2), in
   * the 1000-unit base used by FrameRenderer.computeScale. No setter is shown, so these read 0
   * unless a subclass or caller sets them.
   */
  private int innerPx;//innerPadding
  private int innerPx2;
  private int innerPy;
  private int innerPy2;
   /**
    * A null path skips loading, and the getter returns the fallback image.
    */
   private String topUri;
  private String leftUri;
  private String rightUri;
  private String bottomUri;
  private String leftTopCornerUri;
  private String leftBottomCornerUri;
  private String rightTopCornorUri;
  private String rightBottomCornorUri;
 
  
  /**
   * Every call decodes a new Bitmap, so the caller owns it and may recycle it. FrameRenderer
   * relies on this.
   */
  public Bitmap getBottomBitmap()
  {
	Bitmap result = null;  
	if(bottomUri!=null)
	{
		
		if(fromSdCard)
			result=readFromSd(context,bottomUri);
		else
			result=readFromAssert(context,bottomUri);
	}
   
	// A recycled result is treated like a failed load and replaced by the fallback, so a non-null
	// return is always a usable bitmap unless the fallback asset itself cannot be read.
	if(result==null || result.isRecycled())
	  result=readFromAssert(context,"frame/border00/b.png");
	
	return result;
   
  }



  public int getInnerPx()
  {
    return this.innerPx;
  }

  public int getInnerPx2()
  {
    return this.innerPx2;
  }

  public int getInnerPy()
  {
    return this.innerPy;
  }

  public int getInnerPy2()
  {
    return this.innerPy2;
  }

  /**
   * The fallback for the side edges and the corners is the same bottom-edge asset used by
   * getBottomBitmap.
   */
  public Bitmap getLeftBitmap()
  {
	Bitmap result=null;
    if(leftUri!=null)
    {
    	if(fromSdCard)
			result=readFromSd(context,leftUri);
		else
			result=readFromAssert(context,leftUri);
    	
    }
 
    if(result==null || result.isRecycled())
		  result=readFromAssert(context,"frame/border00/b.png");
    return result;
  }

  public Bitmap getLeftBottomCornorBitmap()
  {
	  Bitmap result=null;
	    if(leftBottomCornerUri!=null)
	    {
	    	if(fromSdCard)
				result=readFromSd(context,leftBottomCornerUri);
			else
				result=readFromAssert(context,leftBottomCornerUri);
	    	
	    }
	 
	    if(result==null || result.isRecycled())
			  result=readFromAssert(context,"frame/border00/b.png");
	    return result;
   
  }

  public Bitmap getLeftTopCornorBitmap()
  {
	  Bitmap result=null;
	    if(leftTopCornerUri!=null)
	    {
	    	if(fromSdCard)
				result=readFromSd(context,leftTopCornerUri);
			else
				result=readFromAssert(context,leftTopCornerUri);
	    	
	    }
	 
	    if(result==null || result.isRecycled())
			  result=readFromAssert(context,"frame/border00/b.png");
	    return result;
  }

 
  public Bitmap getRightBitmap()
  {
	  Bitmap result=null;
	    if(rightUri!=null)
	    {
	    	if(fromSdCard)
				result=readFromSd(context,rightUri);
			else
				result=readFromAssert(context,rightUri);
	    	
	    }
	 
	    if(result==null || result.isRecycled())
			  result=readFromAssert(context,"frame/border00/b.png");
	    return result;
   
  }

  public Bitmap getRightBottomCornorBitmap()
  {
	  Bitmap result=null;
	    if(rightBottomCornorUri!=null)
	    {
	    	if(fromSdCard)
				result=readFromSd(context,rightBottomCornorUri);
			else
				result=readFromAssert(context,rightBottomCornorUri);
	    	
	    }
	 
	    if(result==null || result.isRecycled())
			  result=readFromAssert(context,"frame/border00/b.png");
	    return result;
  }

  
  public Bitmap getRightTopCornorBitmap()
  {
	  Bitmap result=null;
	    if(rightTopCornorUri!=null)
	    {
	    	if(fromSdCard)
				result=readFromSd(context,rightTopCornorUri);
			else
				result=readFromAssert(context,rightTopCornorUri);
	    	
	    }
	 
	    if(result==null || result.isRecycled())
			  result=readFromAssert(context,"frame/border00/b.png");
	    return result;
  }

  public Bitmap getTopBitmap()
  {
	  Bitmap result=null;
	    if(topUri!=null)
	    {
	    	if(fromSdCard)
				result=readFromSd(context,topUri);
			else
				result=readFromAssert(context,topUri);
	    	
	    }
	 
	    if(result==null || result.isRecycled())
		  result=readFromAssert(context,"frame/border00/b.png");
	    return result;
  }

  /**
   * Returns true only when the folder exists, is not empty and holds all eight piece files. One
   * missing file, such as r-t.png, gives false.
   */
  public boolean isContentExits(Context ctx)
  {
	  boolean exsits=false;
	   String shortKey=frameKey;
	   
	   
	   // For frameKey "k1", the folder is <external files dir>/frame/k1_data.
	   String dirname=ctx.getExternalFilesDir(null).getAbsolutePath() + "/frame/" + shortKey + "_data";
	   File dir = new File(dirname);
	   if(dir.exists() && dir.isDirectory())
	   {
		 File[] files=dir.listFiles();
		 if(files!=null && files.length>0)
		 {
			   File b= new File(dirname + "/b.png");
			   File l= new File(dirname + "/l.png");
			   File lb= new File(dirname +"/l-b.png");
			   File lt= new File(dirname + "/l-t.png");
			   File r= new File(dirname + "/r.png"); 
			   File rb= new File(dirname + "/r-b.png");
			   File rt= new File(dirname + "/r-t.png");
			   File t= new File(dirname +"/t.png");
			   if(b.exists() && l.exists() && lb.exists() && lt.exists() && r.exists() && rb.exists() && rt.exists() && t.exists()){
				   exsits=true;
			   }
		 }
		  
		  
	   }
	   return exsits;
  }
  
  /**
   * Unlike isContentExits, this checks only that the folder is non-empty. Any piece file that is
   * absent is later replaced by the fallback image when it is read.
   */
  public void itemReady(Context ctx)
  {
	   String shortKey=frameKey;
	   String dirname=ctx.getExternalFilesDir(null).getAbsolutePath() + "/frame/" + shortKey + "_data";
	   File dir = new File(dirname);
	   if(dir.exists() && dir.isDirectory())
	   {
		 File[] files=dir.listFiles();
		 if(files!=null && files.length>0)
		 {
			  this.setTopUri( dirname + "/t.png");
			  this.setLeftUri(dirname + "/l.png");
			  this.setRightUri(dirname + "/r.png");
			  this.setBottomUri(dirname + "/b.png");
			  this.setLeftTopCornorUri(dirname + "/l-t.png");
			  this.setLeftBottomCornorUri(dirname  +"/l-b.png");
			  this.setRightTopCornorUri(dirname + "/r-t.png");
			  this.setRightBottomCornorUri(dirname + "/r-b.png");
		 }
		  
		  
	   }
	   
	
  }
  
	/**
	 * Returns null when the asset cannot be opened, because the IOException is printed and
	 * swallowed. BitmapFactory.decodeStream also returns null for data it cannot decode. The
	 * stream is closed in finally on both paths.
	 */
	protected Bitmap readFromAssert(Context ctx,String fileName)
	{
		Bitmap goodImage = null; 
		AssetManager assetManager = ctx.getAssets(); 
		InputStream is = null;
		try { 
		  is = assetManager.open(fileName);
		  goodImage = BitmapFactory.decodeStream(is); 
		} 
		catch (IOException e) { 
		    e.printStackTrace();     
		} 
		finally {
		  if (is != null) {
		    try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		  }
		}
		
		return goodImage;
	}
	
	/**
	 * BitmapFactory.decodeFile returns null for a missing or undecodable file. The catch
	 * additionally turns any thrown exception into null.
	 */
	protected Bitmap readFromSd(Context ctx,String path)
	{
		Bitmap goodImage = null; 
		try 
		{ 
		  goodImage = BitmapFactory.decodeFile(path);
		} 
		 catch (Exception e) 
		 { 
		    e.printStackTrace();     
			 return null;
		 } 
		
		return goodImage;
	}
  
  public void setBottomUri(String bottomUri)
  {
    this.bottomUri = bottomUri;
  }

  public void setLeftBottomCornorUri(String leftBottomCornorUri)
  {
    this.leftBottomCornerUri = leftBottomCornorUri;
  }

  public void setLeftTopCornorUri(String leftTopCornorUri)
  {
    this.leftTopCornerUri = leftTopCornorUri;
  }

  public void setLeftUri(String leftUri)
  {
    this.leftUri = leftUri;
  }

  public void setRightBottomCornorUri(String rightBottomCornorUri)
  {
    this.rightBottomCornorUri = rightBottomCornorUri;
  }

  public void setRightTopCornorUri(String rightTopCornorUri)
  {
    this.rightTopCornorUri = rightTopCornorUri;
  }

  public void setRightUri(String rightUri)
  {
    this.rightUri = rightUri;
  }

  public void setTopUri(String topUri)
  {
    this.topUri = topUri;
  }
}
