/*
 * Builds the list of frame groups shown to the user. First comes an optional "Local" group made
 * from asset subfolders, then the groups supplied by StickerConfigManager. The asset folder is
 * named by the manager's account id. Each subfolder becomes one FrameItem whose icon and eight
 * border pieces are fixed file names inside that folder. The list is filled once, in the
 * constructor.
 */
package app.frame2;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class FrameCatalog
{
  private List groups;
  private Context context;

  public FrameCatalog(Context context)
  {
    this.groups = new ArrayList();
    this.context = context;
    // loadGroups clears the list and runs before the manager's groups are appended, so a local
    // group, when there is one, is always at index 0.
    loadGroups();
    this.groups.addAll(StickerConfigManager.getInstance().getGroups());
  }

  private void loadGroups()
  {
    this.groups.clear();
    FrameGroup localGroup = new FrameGroup();
    localGroup.setSource("Local");
    ArrayList localItems = new ArrayList();

    // The account id is used directly as an asset directory path. When it is null or empty, no
    // local items are built.
    String path=StickerConfigManager.getInstance().getAccountId();
    try{
        if(!TextUtils.isEmpty(path)){
            String[] list= this.context.getAssets().list(path);
            for(int i=0;i<list.length;i++){
                String name=list[i];
                // Each subfolder name is both the key and the display name. For path "abc" and
                // folder "f1", the icon is "abc/f1/icon.png", the left edge "abc/f1/l.png" and the
                // top-left corner "abc/f1/l-t.png".
                localItems.add(buildItem(name,name,path+ "/" +list[i] + "/icon.png",
                        path+ "/" +list[i] + "/l.png",path+ "/" +list[i] + "/r.png",
                        path+ "/" +list[i] + "/t.png",path+ "/" +list[i] + "/b.png",
                        path+ "/" +list[i] + "/l-t.png",path+ "/" +list[i] + "/l-b.png",
                        path+ "/" +list[i] + "/r-t.png",path+ "/" +list[i] + "/r-b.png"
                ));
            }
        }
    }
    catch (Exception e){
      // A failure while listing the assets is printed and swallowed. Items built before the
      // failure are still kept.
      e.printStackTrace();
    }

      // An empty local group is not added, so getGroupCount then equals the number of manager
      // groups.
      if(localItems.size()>0){
        localGroup.setItems(localItems);
        this.groups.add(localGroup);
      }
  }

  private FrameItem buildItem(String tag,String name, String icon, String left, String right, String top, String bottom,String lt,String lb,String rt,String rb)
  {
    FrameItem localFrameItem = new FrameItem();
    localFrameItem.setContext(this.context);
    localFrameItem.frameKey=tag;
    localFrameItem.source = "Local";
    localFrameItem.setName(name);
    localFrameItem.setIconType(WBRes.LocationType.ASSERT);
    localFrameItem.setIconFileName("file:///" + "android_asset" + "/" + icon);
    localFrameItem.setLeftUri(left);
    localFrameItem.setRightUri(right);
    localFrameItem.setTopUri(top);
    localFrameItem.setBottomUri(bottom);
    localFrameItem.setLeftTopCornorUri(lt);
    localFrameItem.setLeftBottomCornorUri(lb);
    localFrameItem.setRightTopCornorUri(rt);
    localFrameItem.setRightBottomCornorUri(rb);
    return localFrameItem;
  }

  public int getGroupCount()
  {
    return this.groups.size();
  }

  public List getGroups()
  {
    // Returns the internal list itself, so changes made by a caller change this catalog.
    return this.groups;
  }
}
