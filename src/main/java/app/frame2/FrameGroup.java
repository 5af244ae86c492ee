/*
 * Mutable holder for a named frame group, its source label and its list of items, with plain
 * getters and setters.
 */
package app.frame2;

import java.util.ArrayList;
import java.util.List;

public class FrameGroup
{
  String name;
  String source;
  List items;

  public FrameGroup()
  {
    this.items = new ArrayList();
  }

  public String getName()
  {
    return this.name;
  }

  public String getSource()
  {
    return this.source;
  }

  public List getItems()
  {
    return this.items;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setSource(String source)
  {
    this.source = source;
  }

  public void setItems(List items)
  {
    // Stores the given list reference, replacing the empty list created by the constructor.
    this.items = items;
  }
}
