/*
 * Serializable record describing a stored package: ids, name, creator, timestamps, description,
 * check-out user and history package id. Callers fill its public fields directly. isValid requires
 * only a name and a creator id, and toString lists every field for logging.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl;

import cn.ac.zentelin.tcse.isflow.utils.DataInterface;

import java.io.Serializable;

public class ISWFPackageDescription implements Serializable, DataInterface {

 public long pkgID = 0;
 public long ResourceID = 0;
 public String name = null;
 public String creatorID = null;
 public String createTime = null;
 public String lastModifyTime = null;
 public String Description = null;
 public String CheckOutUserID = null;
 public long HisPkgID = 0;

 public boolean isValid() {
     // Ids, times and description may stay null or 0 and the record still counts as valid.
     if ( (name == null) || (creatorID == null)) {
         return false;
     }
     else {
         return true;
     }
 }

 public String toString() {
     // Null fields print as the text "null", for example ",Description:null".
     return new String(new StringBuffer().append("ISWFPackageDescription,")
                       .append("pkgID:").append(pkgID)
                       .append(",ResourceID:").append(ResourceID)
                       .append(",name:").append(name)
                       .append(",creatorID:").append(creatorID)
                       .append(",createTime:").append(createTime)
                       .append(",lastModifyTime:").append(lastModifyTime)
                       .append(",Description:").append(Description)
                       .append(",CheckOutUserID:").append(CheckOutUserID)
                       .append(",HisPkgID:").append(HisPkgID)
                       );
 }

}
