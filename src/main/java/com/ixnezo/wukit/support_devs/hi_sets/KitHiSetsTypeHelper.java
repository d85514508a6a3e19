/*
 * Builds the single registry of device kinds this kit supports, pairing each device-type class
 * with the sub type codes and ext type rows it accepts. The protected constructor runs once,
 * through getInstance, and appends each type object to the inherited supportDevType list in a
 * fixed order. Most blocks also flatten their codes into the public subTypes and extTypes lists.
 * Because every block that fills both lists adds as many sub types as ext rows, entry i of
 * subTypes pairs with entry i of extTypes.
 */
package com.ixnezo.wukit.support_devs.hi_sets;

import com.ixnezo.wukit.support_devs.airctrl.KitWukongDevType;
import com.ixnezo.wukit.support_devs.camera.KitCameraDevType;
import com.ixnezo.wukit.support_devs.eh_wk.KitEhWukongDevType;
import com.ixnezo.wukit.support_devs.kxm.KitKxmThermDevType;
import com.ixnezo.wukit.support_devs.rfCurtain.KitCurtainDevType;
import com.ixnezo.wukit.support_devs.rfInduction.KitRfInductionDevType;
import com.ixnezo.wukit.support_devs.rfMagnetic.KitMagneticDevType;
import com.ixnezo.wukit.support_devs.rfgas.KitRfGasDevType;
import com.ixnezo.wukit.support_devs.rfhtl.KitHtlDevType;
import com.ixnezo.wukit.support_devs.rfslf.KitSlfDevType;
import com.ixnezo.wukit.support_devs.wifiCurtain.KitWifiCurtainDevType;

import java.util.ArrayList;

public class KitHiSetsTypeHelper extends HiSetBaseTypeHelper
{
    /**
     * Holds the lazily created instance; it stays null until the first getInstance call.
     */
    private static KitHiSetsTypeHelper _instance = null;
    /**
     * Flat list of sub type codes in registration order; duplicates are kept, so 16 appears twice
     * and 30 six times.
     */
    public ArrayList<Integer> subTypes = new ArrayList<Integer>();
    /**
     * One inner list per ext row, positioned to match the same index in subTypes.
     */
    public ArrayList<ArrayList<Integer>> extTypes = new ArrayList<ArrayList<Integer>>();

    /**
     * Creates the helper on the first call and returns that same object on every later call, so
     * the registration below happens once.
     */
    public static KitHiSetsTypeHelper getInstance()
    {
        if (_instance == null)
            _instance = new KitHiSetsTypeHelper();
        return _instance;
    }

    /**
     * Each block reuses the same local st, ext and devType variables, builds a fresh array for
     * each, and hands it to a new type object, so reassigning them does not affect earlier
     * registrations.
     */
    protected KitHiSetsTypeHelper()
    {
        super();
        int[] st, ext[];
        BaseDevType devType;

        // Sub type 16 is shared by this entry and the next one; only their ext rows tell them
        // apart.
        st = new int[] {16};

        ext = new int[1][];
        ext[0] = new int[] {1, 0x0a};
        devType = new KitWukongDevType(st, ext);
        supportDevType.add(devType);
        addSubTypes(st);
        addExtTypes(ext);

        st = new int[] {16};
        ext = new int[1][];
        ext[0] = new int[] {0x07};
        devType = new KitEhWukongDevType(st, ext);
        supportDevType.add(devType);
        addSubTypes(st);
        addExtTypes(ext);

        st = new int[] {96};
        ext = new int[1][];
        ext[0] = new int[] {0x8};
        devType = new KitKxmThermDevType(st, ext);
        supportDevType.add(devType);
        addSubTypes(st);
        addExtTypes(ext);

        // begin hi_cam
        st = new int[] {0x37, 0x03};

        // The camera has two sub types, so it gets two ext rows, one per sub type, both listing
        // the same five codes.
        ext = new int[2][];
        ext[0] = new int[] {0, 1, 2, 3, 255};
        ext[1] = new int[] {0, 1, 2, 3, 255};

        devType = new KitCameraDevType(st, ext);
        supportDevType.add(devType);
        addSubTypes(st);
        addExtTypes(ext);
        // end hi_cam

        //begin smart curtain
        st = new int[] {(byte)0x65};

        // This block only adds to supportDevType, so its sub type and ext code never reach
        // subTypes or extTypes.
        ext = new int[1][];
        ext[0] = new int[] {1};

        devType = new KitWifiCurtainDevType(st, ext);
        supportDevType.add(devType);
        //end
        //begin slf
        st = new int[] {30};
        // This entry and the following ones share sub type 30 and differ only in their ext codes.
        ext = new int[1][];
        ext[0] = new int[] {0x25, 0x4b, 0x4c};
        devType = new KitSlfDevType(st, ext);
        supportDevType.add(devType);
        addSubTypes(st);
        addExtTypes(ext);
        //end slf
        //begin magnetic
        st = new int[] {30};
        ext = new int[1][];
        ext[0] = new int[] {0x24, 0x2b};
        devType = new KitMagneticDevType(st, ext);
        supportDevType.add(devType);
        addSubTypes(st);
        addExtTypes(ext);
        //end magnetic
        //begin induction
        st = new int[] {30};
        ext = new int[1][];
        ext[0] = new int[] {0x28};
        devType = new KitRfInductionDevType(st, ext);
        supportDevType.add(devType);
        addSubTypes(st);
        addExtTypes(ext);
        //end induction
        //begin rfgas
        st = new int[] {30};
        ext = new int[1][];
        ext[0] = new int[] {0x32};
        devType = new KitRfGasDevType(st, ext);
        supportDevType.add(devType);
        addSubTypes(st);
        addExtTypes(ext);
        //end rfgas
        //begin curtain
        st = new int[] {30};
        ext = new int[1][];
        ext[0] = new int[] {0x42};
        devType = new KitCurtainDevType(st, ext);
        supportDevType.add(devType);
        addSubTypes(st);
        addExtTypes(ext);
        //end curtain
        st = new int[] {30};
        ext = new int[1][];
        ext[0] = new int[] {0x31};
        devType = new KitHtlDevType(st, ext);
        supportDevType.add(devType);
        addSubTypes(st);
        addExtTypes(ext);
    }

    /**
     * Appends each sub type code in array order without removing duplicates.
     */
    private void addSubTypes(int[] subs)
    {
        for (int i = 0; i < subs.length; i++)
        {
            this.subTypes.add(subs[i]);
        }
    }

    /**
     * Copies each ext row into its own new list, so later changes to the int arrays do not reach
     * extTypes.
     */
    private void addExtTypes(int[][] exts)
    {
        for (int i = 0; i < exts.length; i++)
        {
            ArrayList<Integer> tmp = new ArrayList<Integer>();
            for (int j = 0; j < exts[i].length; j++)
            {
                tmp.add(exts[i][j]);
            }
            extTypes.add(tmp);
        }
    }

}
