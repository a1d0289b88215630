/*
 * Serializable record of one saved package version, which counts as valid only once its PackageXML
 * bytes are set, whatever the other fields hold.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.VersionControl;

import cn.ac.zentelin.tcse.isflow.utils.DataInterface;

import java.io.Serializable;

public class ISWFPackageHistory implements Serializable,DataInterface {

 public long HisPkgID = 0;
 public long UserID = 0;
 public String ModifyTime = null;
 public long PackageID = 0;
 public byte[] PackageXML = null;

 public boolean isValid() {
     if (PackageXML == null) {
         return false;
     }
     else {
         return true;
     }
 }
}
