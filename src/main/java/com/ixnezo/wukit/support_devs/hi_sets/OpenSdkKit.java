/*
 * Gives one entry point for controlling many kinds of smart-home devices by numeric id. Each
 * device-specific call looks up the id among the signed-in user's Wi-Fi devices or RF slaves,
 * checks that the object is the expected device class, and forwards the call to that device
 * object. Lookups by id report failure as -5 when nothing has that id and -2 when the id belongs
 * to a device of another class; the device's own result is returned on success. getDevType sorts
 * an id into a kit device type from the sub_type and ext_type codes in the device's common info.
 * The object is a lazily created singleton, and setAppAuthorized stores an authorization code in
 * static shared data for other code to read.
 */
package com.ixnezo.wukit.support_devs.hi_sets;

import com.ixnezo.clib.AcTempCtrl;
import com.ixnezo.clib.AcTempCurve;
import com.ixnezo.clib.CommTimer;
import com.ixnezo.clib.SoundData;
import com.ixnezo.clib.VideoInfo;
import com.ixnezo.clib.VideoSaturation;
import com.ixnezo.clib.VideoStat;
import com.ixnezo.clib.VtapInfo;
import com.ixnezo.clib.VtapPicture;
import com.ixnezo.wukit.clibinterface.ClibCommonDevInfo;
import com.ixnezo.wukit.clibinterface.ClibHtlNoticeParam;
import com.ixnezo.wukit.clibinterface.ClibHtlSetPinParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserManageBindParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserManagePicParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserMangeNameParam;
import com.ixnezo.wukit.clibinterface.ClibRFAutoGuardInfo;
import com.ixnezo.wukit.clibinterface.ClibRfSlaveSlf;
import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.dev.BaseWifiDev;
import com.ixnezo.wukit.kits.BaseKit;
import com.ixnezo.wukit.support_devs.RfSlaveDigest;
import com.ixnezo.wukit.support_devs.camera.CameraDev;
import com.ixnezo.wukit.support_devs.camera.CameraInfo;
import com.ixnezo.wukit.support_devs.camera.KitCameraApi;
import com.ixnezo.wukit.support_devs.kxm.KitCenterThermApi;
import com.ixnezo.wukit.support_devs.kxm.KxmThermDev;
import com.ixnezo.wukit.support_devs.kxm.KxmThermInfo;
import com.ixnezo.wukit.support_devs.rfCurtain.KitRfCurtainApi;
import com.ixnezo.wukit.support_devs.rfCurtain.RfCurtainDev;
import com.ixnezo.wukit.support_devs.rfCurtain.RfCurtainInfo;
import com.ixnezo.wukit.support_devs.rfInduction.KitRfInductionApi;
import com.ixnezo.wukit.support_devs.rfInduction.RfInducationDev;
import com.ixnezo.wukit.support_devs.rfInduction.RfInducationInfo;
import com.ixnezo.wukit.support_devs.rfMagnetic.KitRfMagneticApi;
import com.ixnezo.wukit.support_devs.rfMagnetic.RfMagenticInfo;
import com.ixnezo.wukit.support_devs.rfMagnetic.RfMagneticDev;
import com.ixnezo.wukit.support_devs.rfgas.KitRfGasApi;
import com.ixnezo.wukit.support_devs.rfgas.RfGasDev;
import com.ixnezo.wukit.support_devs.rfgas.RfGasInfo;
import com.ixnezo.wukit.support_devs.rfhtl.KitRfHtlfApi;
import com.ixnezo.wukit.support_devs.rfhtl.RfHtlDev;
import com.ixnezo.wukit.support_devs.rfhtl.RfHtlInfo;
import com.ixnezo.wukit.support_devs.rfslf.KitRfSlfApi;
import com.ixnezo.wukit.support_devs.rfslf.RfSlfDev;
import com.ixnezo.wukit.support_devs.wifiCurtain.KitWifiCurtainApi;
import com.ixnezo.wukit.support_devs.wifiCurtain.WifiCurtainDev;
import com.ixnezo.wukit.support_devs.wifiCurtain.WifiCurtainInfo;
import com.ixnezo.wukit.user.KitUserManager;
import com.ixnezo.wukit.utils.IntParam;
import com.ixnezo.wukit.utils.KitShareData;

import java.util.ArrayList;

/**
 * Every forwarding method follows one of four shapes: int methods return the lookup's -5 or -2 or
 * else the device's own code; object-returning methods return null on any lookup failure; void
 * methods silently do nothing; curtainBindables returns an empty list instead of null. Adding an
 * operation means choosing one of these shapes so callers keep seeing the same failure convention.
 */
public class OpenSdkKit extends HiSetBaseKit implements KitRfSlfApi, KitRfMagneticApi, KitRfInductionApi, KitRfGasApi, 
	KitCenterThermApi, KitCameraApi,KitRfCurtainApi,KitRfHtlfApi,KitWifiCurtainApi
{
	/**
	 * Held in a static field, so once created the same instance serves every caller for as long as
	 * the class stays loaded.
	 */
	private static OpenSdkKit _instance = null;
	
	/**
	 * Returns the same singleton as getInstance_2, only typed as HiSetBaseKit, so code written
	 * against the base kit type gets this implementation.
	 */
	public static HiSetBaseKit getInstance()
	{
		return getInstance_2();
	}
	
	public static OpenSdkKit getInstance_2()
	{
		// The first call constructs the instance and every later call returns that same object; no
		// lock is taken around the check and assignment.
		if(_instance == null)
		{
			_instance = new OpenSdkKit();
		}
		return _instance;
	}
	
	/**
	 * Protected so other code outside the package and subclasses must go through getInstance or
	 * getInstance_2 rather than building a second instance.
	 */
	protected OpenSdkKit()
	{
		
	}
	
	// maps the ext_type of an RF slave to the kit device type
	private BaseKit.DevType rfTypeMap(byte ext)
	{
		// Starts as DEV_UNKNOWN and the switch has no default, so any ext code not listed keeps
		// that value; for example ext 40 becomes DEV_INDUCTION, ext 2 becomes DEV_RFGW, and ext 99
		// stays DEV_UNKNOWN.
		BaseKit.DevType dev_type = BaseKit.DevType.DEV_UNKNOWN;
		
		switch(ext)
		{
		// Several codes share one result by falling through: 1, 2 and 3 all yield DEV_RFGW, just
		// as 36 and 43 both yield DEV_DOORMAGNET and 37, 75, 76 and 102 all yield DEV_RF_SLF.
		case 1:
		case 2:
		case 3:
			dev_type = BaseKit.DevType.DEV_RFGW;
			break;
		case 40:
			dev_type = BaseKit.DevType.DEV_INDUCTION;
			break;
		case 50:
			dev_type = BaseKit.DevType.DEV_GAS;
			break;
		case 49:
			dev_type = BaseKit.DevType.DEV_RF_HTL;
			break;
		case 36:
		case 43:
			dev_type = BaseKit.DevType.DEV_DOORMAGNET;
			break;
		case 37:
		case 75:
		case 76:
		case 102:
			dev_type=BaseKit.DevType.DEV_RF_SLF;
			break;
		case 66:
			dev_type=BaseKit.DevType.DEV_RF_CURTAIN;
			break;
		}
		
		return dev_type;
	}
	/**
	 * Used only for Wi-Fi devices whose sub_type is 16; unlike rfTypeMap it has a default branch,
	 * so ext 7 gives DEV_EHWK and every other value, 0 included, gives DEV_WK rather than
	 * DEV_UNKNOWN.
	 */
	private BaseKit.DevType wkTypeMap(byte ext)
	{
		BaseKit.DevType dev_type = BaseKit.DevType.DEV_UNKNOWN;
		
		switch(ext)
		{
		case 7:
			dev_type = BaseKit.DevType.DEV_EHWK;
			break;
		default:
			dev_type = BaseKit.DevType.DEV_WK;
			break;
		}
		
		return dev_type;
	}
	/**
	 * Classifies an id in two stages: Wi-Fi devices are checked first by sub_type, and only if no
	 * Wi-Fi device has the id are RF slaves checked, so an id present in both lists is always
	 * reported as the Wi-Fi device. For example a Wi-Fi device with sub_type 16 and ext_type 7
	 * gives DEV_EHWK, and an RF slave with sub_type 30 and ext_type 66 gives DEV_RF_CURTAIN.
	 */
	@Override
	public BaseKit.DevType getDevType(int dev_id) {
		BaseKit.DevType dev_type =  BaseKit.DevType.DEV_UNKNOWN;
		
		BaseWifiDev dev = KitShareData.userManager.findWifiDev(dev_id);
		if(dev != null)
		{
			ClibCommonDevInfo info = dev.getDevInfo().commonInfo;
			// Sub_types not listed, for example 50, leave dev_type at DEV_UNKNOWN because the
			// switch has no default; sub_types 3 and 55 share DEV_VIDEOS by falling through.
			switch(info.sub_type)
			{
			case 16:
				dev_type = wkTypeMap(info.ext_type);
				break;
			// A Wi-Fi device with sub_type 30 maps straight to DEV_RFGW without consulting
			// ext_type, while an RF slave with sub_type 30 is refined through rfTypeMap below.
			case 30:
				dev_type = BaseKit.DevType.DEV_RFGW;
				break;
			case 26:
				dev_type = BaseKit.DevType.DEV_LED;
				break;
			case 96:
				dev_type = BaseKit.DevType.DEV_KXM_WIRE_AC;
				break;
			case 3:
			case 55:
				dev_type = BaseKit.DevType.DEV_VIDEOS;
				break;
			case 101:
				dev_type = BaseKit.DevType.DEV_WIFI_CURTAIN;
				break;
			}
		}else {
			// Reached only when no Wi-Fi device has this id; if neither list has it the method
			// returns DEV_UNKNOWN.
			BaseRfDev rf = KitUserManager.getInstance().findRfSlave(dev_id);
			// An RF slave whose sub_type is anything other than 30 is not mapped at all and stays
			// DEV_UNKNOWN, whatever its ext_type.
			if(rf != null && rf.getRfDevInfo().commonInfo.sub_type == 30)
			{
				dev_type = rfTypeMap(rf.getRfDevInfo().commonInfo.ext_type);
			}
		}
		
		return dev_type;
	}
	
	/**
	 * Shared lookup for the RF slave devices handled by RfSlfDev; result is an out-parameter so
	 * the int-returning wrappers can hand back the failure code, -5 when no RF slave has the id
	 * and -2 when the slave exists but is another class.
	 */
	private RfSlfDev getRfSlfDev(int devId, IntParam result)
	{
		// Cleared first so that on success the caller reads 0 whatever value the IntParam held on
		// entry.
		result.setValue(0);
		RfSlfDev rfSlfDev = null;
		BaseRfDev dev = KitUserManager.getInstance().findRfSlave(devId);
		if(dev == null)
		{
			result.setValue(-5);
			return null;
		}
		// The instanceof check also covers subclasses of RfSlfDev, so those pass the lookup and
		// are returned under this type.
		if(!(dev instanceof RfSlfDev))
		{
			result.setValue(-2);
			return null;
		}
		rfSlfDev = (RfSlfDev)dev;
		return rfSlfDev;
	}
	
	@Override
	public ClibRfSlaveSlf rfslfGetInfo(int devId) {
		// The info getters pass a throwaway IntParam and collapse both failure codes into null, so
		// a caller of this method cannot tell a missing id from a wrong device type.
		RfSlfDev rfSlfDev = getRfSlfDev(devId, IntParam.valueOf(0));
		if(rfSlfDev == null)
			return null;
		return rfSlfDev.rfslfGetInfo();
	}

	@Override
	public int rfslfSetPower(int devId, int power, boolean add) {
		// A fresh IntParam per call keeps the failure code local to this request; getRfSlfDev
		// fills it before anything reads it.
		IntParam result = IntParam.valueOf(0);
		RfSlfDev rfSlfDev = getRfSlfDev(devId, result);
		if(rfSlfDev == null)
			return result.getValue();
		// On success the device's return code is passed back unchanged, so its meaning is defined
		// by RfSlfDev, not here.
		return rfSlfDev.rfslfSetPower(power, add);
	}

	@Override
	public int rfslfSetAll(int devId, boolean onOff) {
		IntParam result = IntParam.valueOf(0);
		RfSlfDev rfSlfDev = getRfSlfDev(devId, result);
		if(rfSlfDev == null)
			return result.getValue();
		return rfSlfDev.rfslfSetAll(onOff);
	}
	/**
	 * Same lookup rules as getRfSlfDev, applied to RfMagneticDev: searches RF slaves only, -5 for
	 * an unknown id, -2 for a slave of another class, 0 and the typed device on success.
	 */
	private RfMagneticDev getRfMagneticDev(int devId, IntParam result)
	{
		result.setValue(0);
		RfMagneticDev rfMagnetic = null;
		BaseRfDev dev = KitUserManager.getInstance().findRfSlave(devId);
		if(dev == null)
		{
			result.setValue(-5);
			return null;
		}
		if(!(dev instanceof RfMagneticDev))
		{
			result.setValue(-2);
			return null;
		}
		rfMagnetic = (RfMagneticDev)dev;
		return rfMagnetic;
	}
	@Override
	public RfMagenticInfo rfmagneticGetInfo(int devId) {
		RfMagneticDev rfMagneticDev = getRfMagneticDev(devId, IntParam.valueOf(0));
		if(rfMagneticDev == null)
			return null;
		return rfMagneticDev.rfmagneticGetInfo();
	}
	@Override
	public int armMagnetic(int devId, boolean arm) {
		IntParam result = IntParam.valueOf(0);
		RfMagneticDev rfMagneticDev = getRfMagneticDev(devId, result);
		if(rfMagneticDev == null)
			return result.getValue();
		return rfMagneticDev.armMagnetic(arm);
	}
	/**
	 * Method names such as autoArmMagetic are spelled as the interface declares them; callers must
	 * use these exact names.
	 */
	@Override
	public int autoArmMagetic(int devId, ClibRFAutoGuardInfo guardInfo) {
		IntParam result = IntParam.valueOf(0);
		RfMagneticDev rfMagneticDev = getRfMagneticDev(devId, result);
		if(rfMagneticDev == null)
			return result.getValue();
		return rfMagneticDev.autoArmMagetic(guardInfo);
	}
	@Override
	public int autoDisarmMagetic(int devId, ClibRFAutoGuardInfo guardInfo) {
		IntParam result = IntParam.valueOf(0);
		RfMagneticDev rfMagneticDev = getRfMagneticDev(devId, result);
		if(rfMagneticDev == null)
			return result.getValue();
		return rfMagneticDev.autoDisarmMagetic(guardInfo);
	}
	/**
	 * priv is forwarded as given; this layer does not check its range.
	 */
	@Override
	public int rfMagneticHistory(int devId, int priv) {
		IntParam result = IntParam.valueOf(0);
		RfMagneticDev rfMagneticDev = getRfMagneticDev(devId, result);
		if(rfMagneticDev == null)
			return result.getValue();
		return rfMagneticDev.rfMagneticHistory(priv);
	}
	@Override
	public int rfMagneticNewHistory(int devId, int priv) {
		IntParam result = IntParam.valueOf(0);
		RfMagneticDev rfMagneticDev = getRfMagneticDev(devId, result);
		if(rfMagneticDev == null)
			return result.getValue();
		return rfMagneticDev.rfMagneticNewHistory(priv);
	}
	/**
	 * Same lookup rules applied to RfInducationDev among RF slaves: -5 when the id is unknown, -2
	 * when it names another kind of slave.
	 */
	private RfInducationDev getRfInducationDev(int devId, IntParam result)
	{
		result.setValue(0);
		RfInducationDev induction = null;
		BaseRfDev dev = KitUserManager.getInstance().findRfSlave(devId);
		if(dev == null)
		{
			result.setValue(-5);
			return null;
		}
		if(!(dev instanceof RfInducationDev))
		{
			result.setValue(-2);
			return null;
		}
		induction = (RfInducationDev)dev;
		return induction;
	}
	@Override
	public RfInducationInfo rfInductionGetInfo(int devId) {
		RfInducationDev rfInducationDev = getRfInducationDev(devId, IntParam.valueOf(0));
		if(rfInducationDev == null)
			return null;
		return rfInducationDev.rfInductionGetInfo();
	}
	@Override
	public int armInduction(int devId, boolean arm) {
		IntParam result = IntParam.valueOf(0);
		RfInducationDev rfInducationDev = getRfInducationDev(devId, result);
		if(rfInducationDev == null)
			return result.getValue();
		return rfInducationDev.armInduction(arm);
	}
	@Override
	public int rfinducationHistory(int devId, int priv) {
		IntParam result = IntParam.valueOf(0);
		RfInducationDev rfInducationDev = getRfInducationDev(devId, result);
		if(rfInducationDev == null)
			return result.getValue();
		return rfInducationDev.rfinducationHistory(priv);
	}
	/**
	 * time is forwarded unchanged to the device; any range or unit rule lives in RfInducationDev.
	 */
	@Override
	public int rfInductionWarmTime(int devId, int time) {
		IntParam result = IntParam.valueOf(0);
		RfInducationDev rfInducationDev = getRfInducationDev(devId, result);
		if(rfInducationDev == null)
			return result.getValue();
		return rfInducationDev.rfInductionWarmTime(time);
	}
	@Override
	public int rfInductionNewHistory(int devId, int priv) {
		IntParam result = IntParam.valueOf(0);
		RfInducationDev rfInducationDev = getRfInducationDev(devId, result);
		if(rfInducationDev == null)
			return result.getValue();
		return rfInducationDev.rfInductionNewHistory(priv);
	}
	/**
	 * Same lookup rules applied to RfGasDev among RF slaves, giving -5 or -2 through result and
	 * null in both failure cases.
	 */
	private RfGasDev getRfGasDev(int devId, IntParam result)
	{
		result.setValue(0);
		RfGasDev rfGas = null;
		BaseRfDev dev = KitUserManager.getInstance().findRfSlave(devId);
		if(dev == null)
		{
			result.setValue(-5);
			return null;
		}
		if(!(dev instanceof RfGasDev))
		{
			result.setValue(-2);
			return null;
		}
		rfGas = (RfGasDev)dev;
		return rfGas;
	}
	@Override
	public RfGasInfo rfGasGetInfo(int devId) {
		RfGasDev rfGasDev = getRfGasDev(devId, IntParam.valueOf(0));
		if(rfGasDev == null)
			return null;
		return rfGasDev.rfGasGetInfo();
	}
	/**
	 * The pause duration is passed through unchecked, so zero or negative values reach the device
	 * as given.
	 */
	@Override
	public int rfGasPauseAlarm(int devId, int time) {
		IntParam result = IntParam.valueOf(0);
		RfGasDev rfGasDev = getRfGasDev(devId, result);
		if(rfGasDev == null)
			return result.getValue();
		return rfGasDev.rfGasPauseAlarm(time);
	}
	@Override
	public int rfGasHistory(int devId, int priv) {
		IntParam result = IntParam.valueOf(0);
		RfGasDev rfGasDev = getRfGasDev(devId, result);
		if(rfGasDev == null)
			return result.getValue();
		return rfGasDev.rfGasHistory(priv);
	}

	@Override
	public int rfGasNewHistory(int devId, int priv) {
		IntParam result = IntParam.valueOf(0);
		RfGasDev rfGasDev = getRfGasDev(devId, result);
		if(rfGasDev == null)
			return result.getValue();
		return rfGasDev.rfGasNewHistory(priv);
	}

	/**
	 * Unlike the RF lookups this searches Wi-Fi devices, so the id of an RF slave yields -5 here
	 * rather than -2.
	 */
	private KxmThermDev getThermDev(int devId, IntParam result)
	{
		result.setValue(0);
		KxmThermDev thermDev = null;
		BaseWifiDev dev = KitUserManager.getInstance().findWifiDev(devId);
		if(dev == null)
		{
			result.setValue(-5);
			return null;
		}
		if(!(dev instanceof KxmThermDev))
		{
			result.setValue(-2);
			return null;
		}
		thermDev = (KxmThermDev)dev;
		return thermDev;
	}
	@Override
	public KxmThermInfo centerAcGetInfo(int devId) {
		KxmThermDev thermDev = getThermDev(devId, IntParam.valueOf(0));
		if(thermDev == null)
			return null;
		// Reads the info through the device's no-argument centerAcCtrl overload, which is distinct
		// from the mode-and-temperature overload used by centerAcCtrl below.
		return thermDev.centerAcCtrl();
	}
	/**
	 * mode and temp are bytes passed straight through; this layer does not range-check either one.
	 */
	@Override
	public int centerAcCtrl(int devId, byte mode, byte temp) {
		IntParam result = IntParam.valueOf(0);
		KxmThermDev kxmRfDev = getThermDev(devId, result);
		if(kxmRfDev == null)
			return result.getValue();
		return kxmRfDev.centerAcCtrl(mode, temp);
	}
	@Override
	public int centerAcTimerRefersh(int devId) {
		IntParam result = IntParam.valueOf(0);
		KxmThermDev kxmRfDev = getThermDev(devId, result);
		if(kxmRfDev == null)
			return result.getValue();
		return kxmRfDev.centerAcTimerRefersh();
	}
	@Override
	public int centerAcTimerDel(int devId, int timerid) {
		IntParam result = IntParam.valueOf(0);
		KxmThermDev kxmRfDev = getThermDev(devId, result);
		if(kxmRfDev == null)
			return result.getValue();
		return kxmRfDev.centerAcTimerDel(timerid);
	}
	@Override
	public int centerAcTimerSet(int devId, CommTimer timer) {
		IntParam result = IntParam.valueOf(0);
		KxmThermDev kxmRfDev = getThermDev(devId, result);
		if(kxmRfDev == null)
			return result.getValue();
		return kxmRfDev.centerAcTimerSet(timer);
	}
	@Override
	public int centerAcSetChildLock(int devId, byte lock) {
		IntParam result = IntParam.valueOf(0);
		KxmThermDev kxmRfDev = getThermDev(devId, result);
		if(kxmRfDev == null)
			return result.getValue();
		return kxmRfDev.centerAcSetChildLock(lock);
	}
	@Override
	public int centerAcSetSmart(int devId, boolean smart) {
		IntParam result = IntParam.valueOf(0);
		KxmThermDev kxmRfDev = getThermDev(devId, result);
		if(kxmRfDev == null)
			return result.getValue();
		return kxmRfDev.centerAcSetSmart(smart);
	}
	@Override
	public int centerAcSetTempCtrl(int devId, AcTempCtrl ctrl) {
		IntParam result = IntParam.valueOf(0);
		KxmThermDev kxmRfDev = getThermDev(devId, result);
		if(kxmRfDev == null)
			return result.getValue();
		return kxmRfDev.centerAcSetTempCtrl(ctrl);
	}
	@Override
	public int centerAcSetTempCurv(int devId, AcTempCurve curve) {
		IntParam result = IntParam.valueOf(0);
		KxmThermDev kxmRfDev = getThermDev(devId, result);
		if(kxmRfDev == null)
			return result.getValue();
		return kxmRfDev.centerAcSetTempCurv(curve);
	}
	/**
	 * Camera lookup also searches Wi-Fi devices: -5 when no Wi-Fi device has the id, -2 when it is
	 * a Wi-Fi device of another class.
	 */
	private CameraDev getCameraDev(int devId, IntParam result)
	{
		result.setValue(0);
		CameraDev caDev = null;
		BaseWifiDev dev = KitUserManager.getInstance().findWifiDev(devId);
		if(dev == null)
		{
			result.setValue(-5);
			return null;
		}
		if(!(dev instanceof CameraDev))
		{
			result.setValue(-2);
			return null;
		}
		caDev = (CameraDev)dev;
		return caDev;
	}
	@Override
	public CameraInfo caVideoInfo(int devId) {
		CameraDev cameraDev = getCameraDev(devId, IntParam.valueOf(0));
		if(cameraDev == null)
			return null;
		return cameraDev.caVideoInfo();
	}
	@Override
	public int caStartVideos(int devId) {
		IntParam result = IntParam.valueOf(0);
		CameraDev cameraDev = getCameraDev(devId, result);
		if(cameraDev == null)
			return result.getValue();
		return cameraDev.caStartVideos();
	}
	@Override
	public int caStopVideos(int devId) {
		IntParam result = IntParam.valueOf(0);
		CameraDev cameraDev = getCameraDev(devId, result);
		if(cameraDev == null)
			return result.getValue();
		return cameraDev.caStopVideos();
	}
	/**
	 * Returns whatever byte array the camera supplies; null means the lookup failed or the camera
	 * itself returned null.
	 */
	@Override
	public byte[] caGetVideoPicture(int devId) {
		CameraDev cameraDev = getCameraDev(devId, IntParam.valueOf(0));
		if(cameraDev == null)
			return null;
		return cameraDev.caGetVideoPicture();
	}
	/**
	 * The surface callbacks return nothing, so a bad id or a non-camera device is ignored without
	 * any signal to the caller.
	 */
	@Override
	public void caVideoSurfaceCreated(int devId) {
		CameraDev cameraDev = getCameraDev(devId, IntParam.valueOf(0));
		if(cameraDev == null)
			return;
		cameraDev.caVideoSurfaceCreated();
	}
	/**
	 * width and height are forwarded without checks; zero or negative sizes reach the camera as
	 * given.
	 */
	@Override
	public void caVideoSurfaceChanged(int devId, int width, int height) {
		CameraDev cameraDev = getCameraDev(devId, IntParam.valueOf(0));
		if(cameraDev == null)
			return;
		cameraDev.caVideoSurfaceChanged(width, height);
	}
	@Override
	public void caVdeioSurfaceDrawFrame(int devId) {
		CameraDev cameraDev = getCameraDev(devId, IntParam.valueOf(0));
		if(cameraDev == null)
			return;
		cameraDev.caVdeioSurfaceDrawFrame();
	}
	@Override
	public VideoStat caGetVideoStat(int devId) {
		CameraDev cameraDev = getCameraDev(devId, IntParam.valueOf(0));
		if(cameraDev == null)
			return null;
		return cameraDev.caGetVideoStat();
	}
	/**
	 * act and speed go through unchanged, as they also do for caVideoPtzStartRoll below.
	 */
	@Override
	public int caVideoPtzRoll(int devId, int act, int speed) {
		IntParam result = IntParam.valueOf(0);
		CameraDev cameraDev = getCameraDev(devId, result);
		if(cameraDev == null)
			return result.getValue();
		return cameraDev.caVideoPtzRoll(act, speed);
	}
	@Override
	public int caVideoPtzStartRoll(int devId, int act, int speed) {
		IntParam result = IntParam.valueOf(0);
		CameraDev cameraDev = getCameraDev(devId, result);
		if(cameraDev == null)
			return result.getValue();
		return cameraDev.caVideoPtzStartRoll(act, speed);
	}
	@Override
	public int caVideoPtzStopRoll(int devId) {
		IntParam result = IntParam.valueOf(0);
		CameraDev cameraDev = getCameraDev(devId, result);
		if(cameraDev == null)
			return result.getValue();
		return cameraDev.caVideoPtzStopRoll();
	}
	/**
	 * All four quality values are forwarded as one request; nothing here validates them against
	 * each other.
	 */
	@Override
	public int caVideoSetQuality(int devId, int width, int height, int framerate, int rate) {
		IntParam result = IntParam.valueOf(0);
		CameraDev cameraDev = getCameraDev(devId, result);
		if(cameraDev == null)
			return result.getValue();
		return cameraDev.caVideoSetQuality(width, height, framerate, rate);
	}
	@Override
	public int caVideoFlip(int devId) {
		IntParam result = IntParam.valueOf(0);
		CameraDev cameraDev = getCameraDev(devId, result);
		if(cameraDev == null)
			return result.getValue();
		return cameraDev.caVideoFlip();
	}
	@Override
	public SoundData caVideoGetSound(int devId) {
		CameraDev cameraDev = getCameraDev(devId, IntParam.valueOf(0));
		if(cameraDev == null)
			return null;
		return cameraDev.caVideoGetSound();
	}
	/**
	 * The interface method caVideoPutSound forwards to the device method spelled caVedioPutSound,
	 * and the speak and info calls below map to caVedio names the same way.
	 */
	@Override
	public int caVideoPutSound(int devId, SoundData data) {
		IntParam result = IntParam.valueOf(0);
		CameraDev cameraDev = getCameraDev(devId, result);
		if(cameraDev == null)
			return result.getValue();
		return cameraDev.caVedioPutSound(data);
	}
	@Override
	public int caVideoRequestSpeek(int devId) {
		IntParam result = IntParam.valueOf(0);
		CameraDev cameraDev = getCameraDev(devId, result);
		if(cameraDev == null)
			return result.getValue();
		return cameraDev.caVedioRequestSpeek();
	}
	@Override
	public int caVideoReleaseSpeek(int devId) {
		IntParam result = IntParam.valueOf(0);
		CameraDev cameraDev = getCameraDev(devId, result);
		if(cameraDev == null)
			return result.getValue();
		return cameraDev.caVedioReleaseSpeek();
	}
	/**
	 * type selects which info the camera returns and is passed through unchanged.
	 */
	@Override
	public VideoInfo caVideoGetInfo(int devId, int type) {
		CameraDev cameraDev = getCameraDev(devId, IntParam.valueOf(0));
		if(cameraDev == null)
			return null;
		return cameraDev.caVedioGetInfo(type);
	}
	@Override
	public int caVideoRecTimerTurn(int devId, boolean turn) {
		IntParam result = IntParam.valueOf(0);
		CameraDev cameraDev = getCameraDev(devId, result);
		if(cameraDev == null)
			return result.getValue();
		return cameraDev.caVideoRecTimerTurn(turn);
	}
	/**
	 * Returns the device's code; the list itself is read afterwards through
	 * caVideoGetLastVtapList, so the query has to be made before the last list can reflect it.
	 */
	@Override
	public int caVideoQueryVtapList(int devId, int fileId) {
		IntParam result = IntParam.valueOf(0);
		CameraDev cameraDev = getCameraDev(devId, result);
		if(cameraDev == null)
			return result.getValue();
		return cameraDev.caVideoQueryVtapList(fileId);
	}
	/**
	 * Returns null when the lookup fails, so an empty result and a failed lookup both need
	 * handling by the caller.
	 */
	@Override
	public VtapInfo[] caVideoGetLastVtapList(int devId) {
		CameraDev cameraDev = getCameraDev(devId, IntParam.valueOf(0));
		if(cameraDev == null)
			return null;
		return cameraDev.caVideoGetLastVtapList();
	}
	@Override
	public int caVideoVtapStart(int devId, int file_id) {
		IntParam result = IntParam.valueOf(0);
		CameraDev cameraDev = getCameraDev(devId, result);
		if(cameraDev == null)
			return result.getValue();
		return cameraDev.caVideoVtapStart(file_id);
	}
	@Override
	public int caVideoVtapStop(int devId) {
		IntParam result = IntParam.valueOf(0);
		CameraDev cameraDev = getCameraDev(devId, result);
		if(cameraDev == null)
			return result.getValue();
		return cameraDev.caVideoVtapStop();
	}
	@Override
	public VtapPicture caVideoVtapGetPicture(int devId) {
		CameraDev cameraDev = getCameraDev(devId, IntParam.valueOf(0));
		if(cameraDev == null)
			return null;
		return cameraDev.caVideoVtapGetPicture();
	}
	@Override
	public int caVideoSetSpeed(int devId, int speed) {
		IntParam result = IntParam.valueOf(0);
		CameraDev cameraDev = getCameraDev(devId, result);
		if(cameraDev == null)
			return result.getValue();
		return cameraDev.caVideoSetSpeed(speed);
	}
	@Override
	public int caVideoSetSaturation(int devId, VideoSaturation sat) {
		IntParam result = IntParam.valueOf(0);
		CameraDev cameraDev = getCameraDev(devId, result);
		if(cameraDev == null)
			return result.getValue();
		return cameraDev.caVideoSetSaturation(sat);
	}
	/**
	 * Same lookup rules applied to RfCurtainDev among RF slaves, giving -5 for an unknown id and
	 * -2 for another kind of slave.
	 */
	private RfCurtainDev getRfCurtainDev(int devId,IntParam result)
	{
		result.setValue(0);
		RfCurtainDev rfc = null;
		BaseRfDev dev = KitUserManager.getInstance().findRfSlave(devId);
		if(dev==null)
		{
			result.setValue(-5);
			return null;
		}
		if(!(dev instanceof RfCurtainDev))
		{
			result.setValue(-2);
			return null;
		}
		rfc=(RfCurtainDev)dev;
		return rfc;
	}
	@Override
	public RfCurtainInfo rfcurtainGetInfo(int devId) {
		RfCurtainDev rfCurtainDev=getRfCurtainDev(devId,IntParam.valueOf(0));
		if(rfCurtainDev==null)
			return null;
		return rfCurtainDev.rfcurtainGetInfo();
	}

	/**
	 * onoff and location are single bytes sent as given; their encoding is defined by
	 * RfCurtainDev.
	 */
	@Override
	public int rfcurtainSetStatus(int devid, byte onoff) {
		IntParam result = IntParam.valueOf(0);
		RfCurtainDev rfCurtainDev=getRfCurtainDev(devid,result);
		if(rfCurtainDev==null)
			return result.getValue();
		return rfCurtainDev.rfcurtainSetStatus(onoff);
	}

	@Override
	public int rfcurtainSetLocation(int devid, byte location) {
		IntParam result = IntParam.valueOf(0);
		RfCurtainDev rfCurtainDev=getRfCurtainDev(devid,result);
		if(rfCurtainDev==null)
			return result.getValue();
		return rfCurtainDev.rfcurtainSetLocation(location);
	}

	@Override
	public int rfcurtainQueryLocation(int devid) {
		IntParam result = IntParam.valueOf(0);
		RfCurtainDev rfCurtainDev=getRfCurtainDev(devid,result);
		if(rfCurtainDev==null)
			return result.getValue();
		return rfCurtainDev.rfcurtainQueryLocation();
	}

	/**
	 * Only the source id devid is checked here; dstid is forwarded without any lookup, so this
	 * layer does not verify that the bind target exists.
	 */
	@Override
	public int rfcurtainBind(int devid, int dstid, byte dstep, byte mode) {
		IntParam result = IntParam.valueOf(0);
		RfCurtainDev rfCurtainDev=getRfCurtainDev(devid,result);
		if(rfCurtainDev==null)
			return result.getValue();
		return rfCurtainDev.rfcurtainBind(dstid, dstep, mode);
	}

	@Override
	public int rfcurtainTypeSet(int devId, byte endpoint, byte curtainType) {
		IntParam result = IntParam.valueOf(0);
		RfCurtainDev rfCurtainDev=getRfCurtainDev(devId,result);
		if(rfCurtainDev==null)
			return result.getValue();
		return rfCurtainDev.rfcurtainTypeSet(endpoint, curtainType);
	}

	@Override
	public int rfcurtainDirSet(int devId, byte direction) {
		IntParam result = IntParam.valueOf(0);
		RfCurtainDev rfCurtainDev=getRfCurtainDev(devId,result);
		if(rfCurtainDev==null)
			return result.getValue();
		return rfCurtainDev.rfcurtainDirSet(direction);
	}

	@Override
	public int rfcurtainLimitSet(int devId, byte up, byte down) {
		IntParam result = IntParam.valueOf(0);
		RfCurtainDev rfCurtainDev=getRfCurtainDev(devId,result);
		if(rfCurtainDev==null)
			return result.getValue();
		return rfCurtainDev.rfcurtainLimitSet(up, down);
	}

	/**
	 * Returns false when the device is missing, is another type, or has no RfCurtainInfo or
	 * mCurInfo, so false does not by itself mean the feature is unsupported.
	 */
	@Override
	public boolean isSupportDir(int devId) {
		RfCurtainDev rfCurtainDev=getRfCurtainDev(devId,IntParam.valueOf(0));
		// Each link of the chain is null-checked in order so a curtain whose nested info is null
		// yields false instead of throwing NullPointerException.
		if(rfCurtainDev == null
				|| rfCurtainDev.RfCurtainInfo == null
				||rfCurtainDev.RfCurtainInfo.mCurInfo==null)
			return false;
		return rfCurtainDev.RfCurtainInfo.mCurInfo.isSupportDir();
	}

	@Override
	public boolean isSupportLimit(int devId) {
		RfCurtainDev rfCurtainDev=getRfCurtainDev(devId,IntParam.valueOf(0));
		if(rfCurtainDev == null
				|| rfCurtainDev.RfCurtainInfo == null
				||rfCurtainDev.RfCurtainInfo.mCurInfo==null)
			return false;
		// The limit query reads isSupportTripLimit from the same nested info object that
		// isSupportDir uses.
		return rfCurtainDev.RfCurtainInfo.mCurInfo.isSupportTripLimit();
	}

	@Override
	public int rfcurtainTimerSet(int devId, CommTimer timer) {
		IntParam result = IntParam.valueOf(0);
		RfCurtainDev rfCurtainDev=getRfCurtainDev(devId,result);
		if(rfCurtainDev==null)
			return result.getValue();
		return rfCurtainDev.rfcurtainTimerSet(timer);
	}

	@Override
	public int rfcurtainTimerRefresh(int devId) {
		IntParam result = IntParam.valueOf(0);
		RfCurtainDev rfCurtainDev=getRfCurtainDev(devId,result);
		if(rfCurtainDev==null)
			return result.getValue();
		return rfCurtainDev.rfcurtainTimerRefresh();
	}

	/**
	 * timer_id is a byte here, while the thermostat timer delete above takes an int id.
	 */
	@Override
	public int rfcurtainTimerDel(int devId, byte timer_id) {
		IntParam result = IntParam.valueOf(0);
		RfCurtainDev rfCurtainDev=getRfCurtainDev(devId,result);
		if(rfCurtainDev==null)
			return result.getValue();
		return rfCurtainDev.rfcurtainTimerDel(timer_id);
	}

	/**
	 * Returns null on lookup failure, unlike the Wi-Fi curtainBindables which returns an empty
	 * list, so callers must handle both conventions.
	 */
	@Override
	public ArrayList<RfSlaveDigest> rfcurtainBindables(int devId, int sub_type) {
		RfCurtainDev rfCurtainDev=getRfCurtainDev(devId,IntParam.valueOf(0));
		if(rfCurtainDev==null)
			return null;
		return rfCurtainDev.rfcurtainBindables(sub_type);
	}
	/**
	 * Same lookup rules applied to RfHtlDev among RF slaves; the int methods below all return -5
	 * or -2 from it on failure.
	 */
	private RfHtlDev getRfHtlDev(int devId,IntParam result)
	{
		result.setValue(0);
		RfHtlDev rfCurt = null;
		BaseRfDev dev = KitUserManager.getInstance().findRfSlave(devId);
		if(dev==null)
		{
			result.setValue(-5);
			return null;
		}
		if(!(dev instanceof RfHtlDev))
		{
			result.setValue(-2);
			return null;
		}
		rfCurt=(RfHtlDev)dev;
		return rfCurt;
	}
	@Override
	public RfHtlInfo rfHtlGetInfo(int devId) {
		RfHtlDev rfHtlDev = getRfHtlDev(devId,IntParam.valueOf(0));
		if(rfHtlDev==null)
			return null;
		return rfHtlDev.rfhtlGetInfo();
	}

	/**
	 * The password string is forwarded as given, without trimming or length checks in this layer.
	 */
	@Override
	public int rshtlEnterAdminPsd(int devId, String psd) {
		IntParam result = IntParam.valueOf(0);
		RfHtlDev rfHtlDev=getRfHtlDev(devId,result);
		if(rfHtlDev==null)
			return result.getValue();
		return rfHtlDev.rshtlEnterAdminPsd(psd);
	}

	@Override
	public int rshtlSetName(int devId, ClibHtlUserMangeNameParam param) {
		IntParam result = IntParam.valueOf(0);
		RfHtlDev rfHtlDev=getRfHtlDev(devId,result);
		if(rfHtlDev==null)
			return result.getValue();
		return rfHtlDev.rshtlSetName(param);
	}

	@Override
	public int rshtlSetPic(int devId, ClibHtlUserManagePicParam param) {
		IntParam result = IntParam.valueOf(0);
		RfHtlDev rfHtlDev=getRfHtlDev(devId,result);
		if(rfHtlDev==null)
			return result.getValue();
		return rfHtlDev.rshtlSetPic(param);
	}

	@Override
	public int rshtlSetBind(int devId, ClibHtlUserManageBindParam param) {
		IntParam result = IntParam.valueOf(0);
		RfHtlDev rfHtlDev=getRfHtlDev(devId,result);
		if(rfHtlDev==null)
			return result.getValue();
		return rfHtlDev.rshtlSetBind(param);
	}

	@Override
	public int rshtlSetUnbind(int devId, ClibHtlUserManageBindParam param) {
		IntParam result = IntParam.valueOf(0);
		RfHtlDev rfHtlDev=getRfHtlDev(devId,result);
		if(rfHtlDev==null)
			return result.getValue();
		return rfHtlDev.rshtlSetUnbind(param);
	}

	@Override
	public int rshtlNoticeSet(int devId, ClibHtlNoticeParam param) {
		IntParam result = IntParam.valueOf(0);
		RfHtlDev rfHtlDev=getRfHtlDev(devId,result);
		if(rfHtlDev==null)
			return result.getValue();
		return rfHtlDev.rshtlNoticeSet(param);
	}

	/**
	 * recId is passed straight to the device's history request.
	 */
	@Override
	public int rshtlHistoryReq(int devId, int recId) {
		IntParam result = IntParam.valueOf(0);
		RfHtlDev rfHtlDev=getRfHtlDev(devId,result);
		if(rfHtlDev==null)
			return result.getValue();
		return rfHtlDev.rshtlHistoryReq(recId);
	}

	@Override
	public int rshtlSampleCtrl(int devId, byte cmd, int arg) {
		IntParam result = IntParam.valueOf(0);
		RfHtlDev rfHtlDev=getRfHtlDev(devId,result);
		if(rfHtlDev==null)
			return result.getValue();
		return rfHtlDev.rshtlSampleCtrl(cmd, arg);
	}

	/**
	 * time is a short here and is forwarded alongside the on flag unchanged.
	 */
	@Override
	public int rshtlSetRemind(int devId, boolean on, short time) {
		IntParam result = IntParam.valueOf(0);
		RfHtlDev rfHtlDev=getRfHtlDev(devId,result);
		if(rfHtlDev==null)
			return result.getValue();
		return rfHtlDev.rshtlSetRemind(on, time);
	}

	@Override
	public int rshtlSetPin(int devId, ClibHtlSetPinParam param) {
		IntParam result = IntParam.valueOf(0);
		RfHtlDev rfHtlDev=getRfHtlDev(devId,result);
		if(rfHtlDev==null)
			return result.getValue();
		return rfHtlDev.rshtlSetPin(param);
	}

	@Override
	public int rshtlQueryPin(int devId) {
		IntParam result = IntParam.valueOf(0);
		RfHtlDev rfHtlDev=getRfHtlDev(devId,result);
		if(rfHtlDev==null)
			return result.getValue();
		return rfHtlDev.rshtlQueryPin();
	}

	/**
	 * Wi-Fi curtain lookup searches Wi-Fi devices, so an RF curtain id yields -5 here even though
	 * getRfCurtainDev would accept it.
	 */
	private WifiCurtainDev getWifiCurtainDev(int devId,IntParam result)
	{
		result.setValue(0);
		WifiCurtainDev wc = null;
		BaseWifiDev dev = KitUserManager.getInstance().findWifiDev(devId);
		if(dev==null)
		{
			result.setValue(-5);
			return null;
		}
		if(!(dev instanceof WifiCurtainDev))
		{
			result.setValue(-2);
			return null;
		}
		wc=(WifiCurtainDev)dev;
		return wc;
	}

	@Override
	public WifiCurtainInfo curtainGetInfo(int devId) {
		WifiCurtainDev wifiCurtainDev = getWifiCurtainDev(devId,IntParam.valueOf(0));
		if(wifiCurtainDev==null)
			return null;
		// Returns the device's mCurtainInfo field itself rather than calling a getter; no copy is
		// made here, so the caller holds the same object the device holds.
		return wifiCurtainDev.mCurtainInfo;
	}

	@Override
	public int curstainSetStatus(int devId, byte onoff) {
		IntParam result = IntParam.valueOf(0);
		WifiCurtainDev wifiCurtainDev = getWifiCurtainDev(devId,result);
		if(wifiCurtainDev==null)
			return result.getValue();
		return wifiCurtainDev.curstainSetStatus(onoff);
	}

	@Override
	public int curtainSetLocation(int devid, byte location) {
		IntParam result = IntParam.valueOf(0);
		WifiCurtainDev wifiCurtainDev = getWifiCurtainDev(devid,result);
		if(wifiCurtainDev==null)
			return result.getValue();
		return wifiCurtainDev.curtainSetLocation(location);
	}

	/**
	 * As with rfcurtainBind, only devid is looked up; dstid goes to the device unchecked.
	 */
	@Override
	public int curtainBind(int devid, int dstid, byte dstep, byte mode) {
		IntParam result = IntParam.valueOf(0);
		WifiCurtainDev wifiCurtainDev = getWifiCurtainDev(devid,result);
		if(wifiCurtainDev==null)
			return result.getValue();
		return wifiCurtainDev.curtainBind(dstid, dstep, mode);
	}

	@Override
	public int curtainTypeSet(int devId, byte endpoint, byte curtainType) {
		IntParam result = IntParam.valueOf(0);
		WifiCurtainDev wifiCurtainDev = getWifiCurtainDev(devId,result);
		if(wifiCurtainDev==null)
			return result.getValue();
		return wifiCurtainDev.curtainTypeSet(endpoint, curtainType);
	}

	@Override
	public int curtainSetDir(int devId, byte direction) {
		IntParam result = IntParam.valueOf(0);
		WifiCurtainDev wifiCurtainDev = getWifiCurtainDev(devId,result);
		if(wifiCurtainDev==null)
			return result.getValue();
		return wifiCurtainDev.curtainSetDir(direction);
	}


	@Override
	public int curtainTimerSet(int devId, CommTimer timer) {
		IntParam result = IntParam.valueOf(0);
		WifiCurtainDev wifiCurtainDev = getWifiCurtainDev(devId,result);
		if(wifiCurtainDev==null)
			return result.getValue();
		return wifiCurtainDev.curtainTimerSet(timer);
	}

	@Override
	public int curtainTimerRefresh(int devId) {
		IntParam result = IntParam.valueOf(0);
		WifiCurtainDev wifiCurtainDev = getWifiCurtainDev(devId,result);
		if(wifiCurtainDev==null)
			return result.getValue();
		return wifiCurtainDev.curtainTimerRefresh();
	}

	@Override
	public int curtainTimerDel(int devId, byte timer_id) {
		IntParam result = IntParam.valueOf(0);
		WifiCurtainDev wifiCurtainDev = getWifiCurtainDev(devId,result);
		if(wifiCurtainDev==null)
			return result.getValue();
		return wifiCurtainDev.curtainTimerDel(timer_id);
	}

	/**
	 * A failed lookup gives a new empty list rather than null, so callers can iterate the result
	 * without a null check.
	 */
	@Override
	public ArrayList<BaseWifiDev> curtainBindables(int devId, int sub_type) {
		WifiCurtainDev wifiCurtainDev = getWifiCurtainDev(devId,IntParam.valueOf(0));
		if(wifiCurtainDev==null)
			return new ArrayList<BaseWifiDev>();
		return wifiCurtainDev.curtainBindables(sub_type);
	}

	/**
	 * Stores the code in a static shared field, overwriting any earlier value; it always returns 0
	 * and performs no validation of auth_code, null included.
	 */
	public int setAppAuthorized(String auth_code)
	{
		KitShareData.sAuthCode  = auth_code;
		return 0;
	}
}
