/*
 * Holds a list of ResponseBean entries and a totalsize in public fields, read and written directly
 * without accessors.
 */
package com.gallebex.house.model;

import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;
import java.util.List;

public class HouseTypeModel extends HouseBaseResponse implements Serializable {

  public List<ResponseBean> response;
  public int totalsize;

  /**
   * Also Serializable, since serializing the outer model writes every entry of response.
   */
  public static class ResponseBean implements Serializable {

    public int houseTypeCount;
    public int index;
    public String name;
    public int typeId;
  }
}
