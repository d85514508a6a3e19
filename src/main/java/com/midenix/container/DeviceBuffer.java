/*
 * Caches CRMDevice objects in a concurrent map keyed by a dash-joined string of chosen instruction
 * bytes, and notifies registered listeners when a device is added, replaced or removed. Under
 * SYN_MODEL each public add updates the map at once. Under ASYN_MODEL it packs its arguments into
 * a ThreeValue on a bounded queue, which the EventTrigger thread drains into the matching
 * add2buffer. Listeners are called on the updating thread in synchronous mode and on a new
 * EventExecute thread per listener in asynchronous mode. stop ends the queue thread and drops all
 * listeners.
 */
package com.midenix.container;

import com.midenix.command.Instruction;
import com.midenix.core.CRMDevice;
import com.midenix.interfaces.IDeviceListner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ClassName: DeviceBuffer.java
 * @Description: 设备缓存
 */
public class DeviceBuffer {

	// 同步提交的方式
	public final static int SYN_MODEL = 1;
	// 异步提交的方式
	public final static int ASYN_MODEL = 0;
	
	// 缓存设备数据
	private final Map<String, CRMDevice> devices = new ConcurrentHashMap<String, CRMDevice>();
	// 缓存设备改变监听器
	private Map<String, IDeviceListner> listeners = new ConcurrentHashMap<String, IDeviceListner>();
	
	// 指令队列
	private BlockingQueue<ThreeValue> insbuffer = new ArrayBlockingQueue<ThreeValue>(1500);

	// 当前模式
	private int curr_model = SYN_MODEL;
	
	// 事件触发器
	private EventTrigger etriger;
	
	/**
	 * Defaults to SYN_MODEL, so no queue thread exists and every add runs on the caller's thread.
	 */
	public DeviceBuffer(){}
	
	public DeviceBuffer(int model){
		this.curr_model = model;
		if (curr_model == ASYN_MODEL) {
			etriger = new EventTrigger();
			etriger.start();
		}
	}
	
	/**
	 * 返回当前缓存中的设备
	 */
	public String toString() {
		// Numbers each cached device from 0 in map iteration order, one per line as the number, a
		// tab, then the device.
		Iterator<Map.Entry<String, CRMDevice>> entries = devices.entrySet()
				.iterator();
		List<CRMDevice> list = new ArrayList<CRMDevice>();
		StringBuffer sb = new StringBuffer();
		int count = 0;
		while (entries.hasNext()) {
			Map.Entry<String, CRMDevice> entry = entries.next();
			sb.append(count);
			sb.append("\t");
			sb.append(entry.getValue().toString());
			sb.append("\n");
			count++;
		}
		return sb.toString();
	}

	/**
	 * 通过指令添加设备(使用默认设备的D0,D1,D2,D3,D4作为唯一值匹配)
	 * @param ins
	 * @return
	 */
	public boolean add(Instruction ins) {
		// Always returns true, even though add2buffer reports whether the device was new.
		if (curr_model == SYN_MODEL) {
			add2buffer(ins);
		} else {
			ThreeValue t = new ThreeValue();
			t.ins = ins;
			t.type = 0;
			// ArrayBlockingQueue.add throws IllegalStateException instead of waiting once 1500
			// items are pending.
			insbuffer.add(t);
		}
		
		return true;
	}
	
	
	/**
	 * 添加设备到缓存
	 * @param ins
	 * @return
	 */
	private boolean add2buffer(Instruction ins){
		// The key is bytes 0 to 4 as unsigned decimals; for example, bytes 1,2,3,4,5 give
		// "1-2-3-4-5".
		String uid = createIndex(ins);
		CRMDevice dev = devices.get(uid);
		if (dev == null) {
			dev = new CRMDevice(ins.getInst());
			devices.put(uid, dev);
			fireEvent("addnew", dev);
		} else {
			// An existing device is updated in place, and only bytes 5 and 6 are compared against
			// getD6 and getD7, so changes to other bytes fire nothing.
			boolean flag = false;
			dev = devices.get(uid);
			byte[] ss = ins.getInst();
			if (dev.getD6() != (ss[5] & 0xFF)) {
				dev.setD6(ss[5] & 0xFF);
				flag = true;
			}
			if (dev.getD7() != (ss[6] & 0xFF)) {
				dev.setD7(ss[6] & 0xFF);
				flag = true;
			}
			if (flag) {
				fireEvent("onchange", dev);
			}
			// false marks an existing device, true a newly added one.
			return false;
		}
		return true;
	}
	
	
	
	public boolean add(Instruction ins,int[] index){
		if (curr_model == SYN_MODEL) {
			add2buffer(ins,index);
		} else {
			ThreeValue t = new ThreeValue();
			t.ins = ins;
			t.idx = index;
			t.type = 1;
			insbuffer.add(t);
		}
		return true;
 	}
	
	/**
	 * 添加设备到缓存
	 * @param ins
	 * @return
	 */
	private boolean add2buffer(Instruction ins, int[] index) {
		String uid = createIndex(ins, index);
		CRMDevice dev = devices.get(uid);
		if (dev == null) {
			dev = new CRMDevice(ins.getInst());
			dev.setUid(uid);
			devices.put(uid, dev);
			fireEvent("addnew", dev);
		} else {
			// Any difference in the first seven bytes replaces the cached device with a new object
			// under the same key and reports it as a change.
			if (!ins.equals(devices.get(uid).getIns())) {
				dev = new CRMDevice(ins.getInst());
				dev.setUid(uid);
				devices.put(uid, dev);
				fireEvent("onchange", dev);
			} 
		}
		return true;
	}
	
	
	
	public boolean add(Instruction ins,int[] index,int[] ignoreIndex){
		if (curr_model == SYN_MODEL) {
			add2buffer(ins,index,ignoreIndex);
		} else {
			ThreeValue t = new ThreeValue();
			t.ins = ins;
			t.idx = index;
			t.ignore = ignoreIndex;
			t.type = 2;
			insbuffer.add(t);
		}
		return true;
	}
	
	/**
	 * 添加设备到缓存
	 * @param ins
	 * @return
	 */
	private boolean add2buffer(Instruction ins, int[] index,int[] ignoreIndex) {
		String uid = createIndex(ins, index);
		CRMDevice dev = devices.get(uid);
		if (dev == null) {
			dev = new CRMDevice(ins.getInst());
			dev.setUid(uid);
			devices.put(uid, dev);
			fireEvent("addnew", dev);
			return true;
		} else {
			Instruction cins = devices.get(uid).getIns();
			byte[] cinsBuf = cins.getInst();
			byte[] insBuf = ins.getInst();
			boolean change = false;
			// Compares only positions that are not the checksum (7), not ignored and not part of
			// the key. For example, index {0,1} with ignoreIndex {5} leaves 2, 3, 4 and 6. The
			// first difference replaces the device.
			for (int i = 0; i < cinsBuf.length; i++) {
				if (i == 7) {
					continue;
				}
				boolean flag = false;
				for (int j = 0; j < ignoreIndex.length; j++) {
					if (i == ignoreIndex[j]) {
						flag = true;
						break;
					}
				}
				if (flag) {
					continue;
				}
				flag = false;
				for (int j = 0; j < index.length; j++) {
					if (i == index[j]) {
						flag = true;
						break;
					}
				}
				if (flag) {
					continue;
				}
				if (cinsBuf[i] != insBuf[i]) {
					change = true;
					break;
				}
			}
			if (change) {
				dev = new CRMDevice(ins.getInst());
				dev.setUid(uid);
				devices.put(uid, dev);
				fireEvent("onchange", dev);
				return true;
			}
		}
		return true;
	}
	
	
	
	/**
	 * 通过UID,获取设备
	 * @param id
	 * @return
	 */
	public CRMDevice getDeviceById(String id){
		return devices.get(id);
	}
	
	/**
	 * 通过UID,移除设备
	 * @param id
	 * @return
	 */
	public boolean removeDeviceById(String id){
		// Fires onchange with the removed device rather than a separate removal event; an unknown
		// id fires nothing and still returns true.
		CRMDevice cd = devices.get(id);
		devices.remove(id);
		if (cd != null) {
			fireEvent("onchange", cd);
		}
		return true;
	}
	
	/**
	 * 通过index的创建出的key,查找缓存
	 * @param dev
	 * @param index
	 * @return
	 */
	private String createIndex(Instruction dev,int[] index){
		byte[] d = dev.getInst();
		StringBuffer sb = new StringBuffer();
		// Joins the chosen bytes in the order given; for example, index {0,2} over bytes 3 and 200
		// gives "3-200". An empty index gives an empty key, and a position outside 0 to 7 throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < index.length; i++) {
			if(i==0){
				sb.append((d[index[i]] & 0xFF));
			}else{
				sb.append("-");
				sb.append((d[index[i]] & 0xFF));
			}
		}
		return sb.toString();
	}
	
	/**
	 * 触发事件
	 * @param type
	 * @param dev
	 */
	private void fireEvent(String type,CRMDevice dev){
		// 触发设备改变监听事件
		Iterator<Map.Entry<String, IDeviceListner>> entries = listeners.entrySet().iterator();
		if ("addnew".equalsIgnoreCase(type)) {
			while (entries.hasNext()) {
				IDeviceListner entry = entries.next().getValue();
				if(curr_model == ASYN_MODEL){
					// Starts a new thread for each listener and event, so listener calls can
					// overlap and arrive out of order.
					new EventExecute(entry, dev, 0).start();
				}else{
					entry.onAddNewDevice(dev);
				}
			}
		} else if ("onchange".equalsIgnoreCase(type)) {
			while (entries.hasNext()) {
				IDeviceListner entry = entries.next().getValue();
				if(curr_model == ASYN_MODEL){
					new EventExecute(entry, dev, 1).start();
				}else{
					entry.onDeviceChange(dev);
				}
			}
		}
		
	}
	
	/**
	 * 通过指令的基本D0,D1,D2,D3,D4创建index
	 * @param dev
	 * @return
	 */
	private String createIndex(Instruction dev){
		byte[] d = dev.getInst();
		StringBuffer sb = new StringBuffer();
		sb.append(d[0]&0xFF).append("-");
		sb.append(d[1]&0xFF).append("-");
		sb.append(d[2]&0xFF).append("-");
		sb.append(d[3]&0xFF).append("-");
		sb.append(d[4]&0xFF);
		return sb.toString();
	}
	

	/**
	 * 返回当前缓存中的设备
	 * @return
	 */
	public List<CRMDevice> getDeviceList(){
		Iterator<Map.Entry<String, CRMDevice>> entries = this.devices.entrySet()
				.iterator();
		List<CRMDevice> list = new ArrayList<CRMDevice>();
		while (entries.hasNext()) {
			list.add(entries.next().getValue());
		}
		return list;
	}
	
	/**
	 * 根据条件过滤设备,数组为二维数组,当一维数组为空时,则不做条件过滤,返回所有设备.<br>
	 * 比如判断第一个指令集: is [2] and is [10]
	 * new byte[][]{{2,1},{10,1}} 其中{2,1}代表第2个位置的等于1
	 * @param range
	 * @return
	 */
	public List<CRMDevice> getDeviceList(List<byte[][]> range) {
		Iterator<Map.Entry<String, CRMDevice>> entries = this.devices.entrySet()
				.iterator();
		List<CRMDevice> list = new ArrayList<CRMDevice>();
		while (entries.hasNext()) {
			CRMDevice dev = entries.next().getValue();
			// A null range returns every device; an empty list returns none, because no group can
			// match.
			if (range != null) {
				boolean chk = false;
				for (byte[][] d : range) { // 模块间是or
					// A device passes if any group matches, and within a group every pair must
					// match.
					if (checkByte(dev.getB(), d)) { // 模块内是and
						chk = true;
						break;
					}
				}
				if (chk)list.add(dev);
			} else {
				list.add(dev);
			}
		}
		return list;
	}
	
	private boolean checkByte(byte[] b,byte[][] range) {
		boolean chk = true;
		for (int i = 0; i < range.length; i++) {
			// Pairs whose length is not two are skipped, so an empty group, or one holding only
			// such pairs, matches every device.
			if (range[i] != null && range[i].length == 2) {
				byte index = range[i][0];
				byte value = range[i][1];
				if (b[index] != value) {
					chk = false;
					break;
				}
			}
		}
		return chk;
	}

	/**
	 * 清理缓存及模型
	 */
	public void clear() {
		devices.clear();
		// Besides emptying the cache, this stops the queue thread and removes all listeners, so
		// nothing is notified afterward.
		stop();
	}

	/*
	 * 清理设备缓存
	 */
	public void dataClear() {
		devices.clear();
	}
	
	/**
	 * 添加设备监听器
	 * @param type
	 * @param listner
	 */
	public void addListener(String type,IDeviceListner listner){
		System.out.println("add listener:"+type);
		// Holds one listener per type key; registering the same type again replaces the earlier
		// listener.
		listeners.put(type, listner);
	}
	
	/**
	 * 移除设备监听器
	 * @param type
	 */
	public void removeListener(String type){
		System.out.println("remove listener:"+type);
		listeners.remove(type);
	}
	
	/**
	 * 获取当前设备监听器
	 * @return
	 */
	public Map<String, IDeviceListner> getListeners() {
		// Returns the live map, so a caller's changes affect which listeners fire.
		return listeners;
	}

	public void stop(){
		if (etriger != null) {
			etriger.kill();
		}
		listeners.clear();
	}
	
	protected void finalize() throws Throwable {
		if (etriger != null) {
			etriger.kill();
		}
	};
	
	/**
	 * Holds the queued arguments of one add call; type 0, 1 or 2 picks the add2buffer overload
	 * with one, two or three arguments, and -1 marks the stop sentinel.
	 */
	class ThreeValue{
		public Instruction ins;
		public int[] idx;
		public int[] ignore;
		public int type = 0;
	}
	
	
	/**
	 * 设备事件的线程执行
	 */
	class EventExecute extends Thread{
		public int type = 0;
		public IDeviceListner lstnr;
		public CRMDevice dev;
		
		public EventExecute(IDeviceListner lstnr,CRMDevice dev,int type){
			this.lstnr = lstnr;
			this.dev = dev;
			this.type = type;
		}
		
		@Override
		public void run() {
			// Type 0 calls onAddNewDevice; any other value calls onDeviceChange.
			if(type == 0){
				lstnr.onAddNewDevice(dev);
			}else{
				lstnr.onDeviceChange(dev);
			}
		}
	}
	
	/**
	 * 线程使用异步队列的方式提交操作
	 *
	 */
	class EventTrigger extends Thread{
		private boolean running = true;
		public EventTrigger(){}
		
		public void kill(){
			running = false;
			// The sentinel wakes a take() blocked on an empty queue so the loop can see that
			// running is false; without it the thread would wait forever.
			ThreeValue t = new ThreeValue();
			t.type = -1;
			insbuffer.add(t);
		}
		
		@Override
		public void run() {
			while (running) {
				// Any exception, including interruption, is swallowed, so the loop keeps running
				// until killed.
				try {
					ThreeValue t = insbuffer.take();
					if (t != null) {
						// The -1 sentinel matches no case and is dropped.
						switch (t.type) {
						case 0:
							add2buffer(t.ins);
							break;
						case 1:
							add2buffer(t.ins,t.idx);
							break;
						case 2:
							add2buffer(t.ins,t.idx,t.ignore);
							break;
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}
	
}
