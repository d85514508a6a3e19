/*
 * Caches rooms, devices, device groups and gateway attributes in memory after reading them from
 * DAOs, and answers most reads from those maps. The constructor fills the caches through loadData.
 * Writes that take a DataModifyHandler run one at a time on a single-thread pool. Each one writes
 * to the DAO first and then updates the cache; the room and device writes also notify the
 * registered RoomManagerListeners. Sorted listings build an id/order array, pass it to
 * ConvertUtils.quickSortAesc and return clones, while device-to-gateway binding queries go to
 * their DAO on every call.
 */
package com.ixdelor.ismartandroid2.manager;

import android.content.Context;

import com.ixdelor.ismartandroid2.listener.RoomManagerListener;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.DeviceGroup;
import com.ixdelor.ismartandroid2.model.GatewayAttribute;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.model.Group;
import com.ixdelor.ismartandroid2.model.RlDeviceGateway;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.sdk.dao.DaoFactory;
import com.ixdelor.sdk.dao.DaoInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide singleton obtained through getInstance; every cache below belongs to this one
 * instance.
 */
public class RoomManagerImp {

    private static final String TAG = "RoomManagerImp";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile RoomManagerImp mInstance;

    /**
     * Room id to Room, as returned by the room DAO or assigned by insertItem in addRoom.
     */
    private volatile ConcurrentHashMap<Integer, Room> mRooms;

    /**
     * Device id to Device; the group, gateway and binding lookups below all resolve device ids
     * through this map.
     */
    private volatile ConcurrentHashMap<Integer, Device> mDevices;

    /**
     * Main device id to its member devices in group-row order; a member id with no entry in
     * mDevices is stored as a null element.
     */
    private volatile ConcurrentHashMap<Integer, List<Device>> mDeviceGroups;

    private DaoInterface<Room> roomDao;

    private DaoInterface<Device> deviceDao;

    private DaoInterface<Group> mDeviceGroupDao;

    private DaoInterface<RlDeviceGateway> mRLDeviceGatewayDao;

    private DaoInterface<GatewayAttribute> gatewayDao;

    /**
     * Keyed by the gateway's device id (getDeviceId), not by the attribute row's own id, so there
     * is at most one cached attribute per gateway.
     */
    private volatile ConcurrentHashMap<Integer, GatewayAttribute> gatewayOtherInfo;

    /**
     * Copy-on-write so that listeners can be added or removed while the pool thread is iterating
     * to notify them.
     */
    private List<RoomManagerListener> listListener;

    /**
     * A single worker, so queued writes run strictly in submission order and never overlap one
     * another.
     */
    private ExecutorService mPool;

    private Context mContext;

    /**
     * Only the context passed on the first call is kept; contexts given on later calls are
     * ignored.
     */
    public static RoomManagerImp getInstance(Context context) {
        if (mInstance == null) {
            synchronized (RoomManagerImp.class) {
                if (mInstance == null) {
                    mInstance = new RoomManagerImp(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * All maps and the listener list are created before loadData, because loadData only clears and
     * fills maps that already exist.
     */
    private RoomManagerImp(Context context) {
        mContext = context;
        roomDao = DaoFactory.getDao(1, context);
        deviceDao = DaoFactory.getDao(2, context);
        gatewayDao = DaoFactory.getDao(6, context);
        mDeviceGroupDao = DaoFactory.getDao(9, context);

        mRLDeviceGatewayDao = DaoFactory.getDao(10, context);

        mRooms = new ConcurrentHashMap<>();
        mDevices = new ConcurrentHashMap<>();
        gatewayOtherInfo = new ConcurrentHashMap<>();
        mDeviceGroups = new ConcurrentHashMap<>();

        listListener = new CopyOnWriteArrayList<>();

        mPool = Executors.newFixedThreadPool(1);

        // Runs on the caller's thread, so the first getInstance call performs every initial DAO
        // read synchronously.
        loadData();
    }

    /**
     * The order matters: deleteAllRoom empties all four caches and the room table, deleteAllDevice
     * empties the device table, then roomDao.initData runs, and only then is everything reloaded
     * from storage.
     */
    public void reInitData() throws Exception {
        deleteAllRoom();
        deleteAllDevice();
        roomDao.initData();

        loadData();
    }

    /**
     * mDeviceGroups is cleared before getDeviceData because loadDeviceGroup only appends to
     * existing lists. Devices are loaded before groups because the group members are looked up in
     * mDevices.
     */
    public void loadData() {
        getRoomData();
        mDeviceGroups.clear();
        getDeviceData();
        getGatewayOtherInfo();
    }

    public void addRoomManagerListener(RoomManagerListener l) {
        listListener.add(l);
    }

    public void removeRoomManagerListener(RoomManagerListener l) {
        listListener.remove(l);
    }

    /**
     * Rebuilds mRooms from scratch from every room row; if the DAO fails, getAllRoom turns the
     * failure into a RuntimeException.
     */
    protected void getRoomData() {
        mRooms.clear();
        for (Room room : getAllRoom()) {
            mRooms.put(room.getId(), room);
        }

        GLog.v("RoomManager", "Room size:" + mRooms.size());
    }

    /**
     * mDevices must be complete before loadDeviceGroup runs, since group members are resolved
     * against it.
     */
    private void getDeviceData() {
        mDevices.clear();

        for (Device device : queryAllDevice()) {
            mDevices.put(device.getId(), device);
        }
        //预加载设备群组数据
        loadDeviceGroup();
    }

    /**
     * Appends each member to the list of its main device without clearing first, so a caller must
     * empty mDeviceGroups beforehand, as loadData does. For example, rows (main 5, member 7) and
     * (main 5, member 8) produce mDeviceGroups[5] = [device 7, device 8].
     */
    public void loadDeviceGroup() {
        try {
            List<Group> groups = getAllGroup();

            for (Group group : groups) {
                int devId = group.getMainDevId();
                List<Device> devs = mDeviceGroups.get(devId);
                if (devs == null) {
                    devs = new ArrayList<>();
                    mDeviceGroups.put(devId, devs);
                }
                // Null when the member id is not in mDevices; the null is still added to the list.
                Device device = mDevices.get(group.getMemberDevId());
                devs.add(device);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Asks the group DAO for every row, with no filter, ordered by "orders".
     */
    public List<Group> getAllGroup() throws Exception {
        return mDeviceGroupDao.getItemByFeiled(null, null, "orders");
    }


    /**
     * Rows are keyed by device id, so a later row for the same gateway device replaces an earlier
     * one in the map.
     */
    private void getGatewayOtherInfo() {
        gatewayOtherInfo.clear();
        for (GatewayAttribute ga : getAllGatewayInfo()) {
            gatewayOtherInfo.put(ga.getDeviceId(), ga);
        }
    }

    /**
     * Cache lookup only; returns null for an unknown id.
     */
    public Room getRoomById(int id) {
        return mRooms.get(id);
    }

    /**
     * Case-insensitive match that returns the first room found in the map's iteration order.
     */
    public Room getRoomByName(String roomName) {
        for (Room room : mRooms.values()) {
            if (room.getName().equalsIgnoreCase(roomName)) {
                return room;
            }
        }
        return null;
    }

    /**
     * 添加房间
     *
     * @param room
     */
    public void addRoom(final Room room, final DataModifyHandler<Room> handle) {
        // The room is inserted and cached, then the listeners are notified, then the handler is
        // called, all on the pool thread rather than the caller's thread.
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    addRoom(room);
                    for (RoomManagerListener l : listListener) {
                        l.didAddRoom(room);
                    }

                    if (handle != null) {
                        handle.onResult(room, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handle == null) {
                        // With no handler, the exception escapes run() on the pool thread, so no
                        // caller ever receives it.
                        throw new RuntimeException(e);
                    } else {
                        handle.onResult(room, e);
                    }
                }
            }
        });
    }

    /**
     * An order of -1 means "place last": it is replaced by getMaxOrderInRoom. For example, with
     * existing orders 0 and 3, the new room gets 4.
     */
    public void addRoom(Room room) throws Exception {
        if (room.getOrders() == -1) {
            room.setOrders(getMaxOrderInRoom());
        }

        // The DAO's generated id becomes both the room's id and its cache key.
        int id = roomDao.insertItem(room);
        room.setId(id);
        mRooms.put(id, room);
    }

    /**
     * 修改房间
     *
     * @param room
     */
    public void updateRoom(final Room room, final DataModifyHandler<Room> handle) {
        // Accepts only a room whose id is already cached. If updateItem returns false, the handler
        // gets "update failed." and the cache keeps the old room.
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (room == null || !mRooms.containsKey(room.getId())) {
                        if (handle != null) {
                            handle.onResult(room, new RuntimeException("room not found!"));
                        }
                        return;
                    }
                    if (!roomDao.updateItem(room)) {
                        if (handle != null) {
                            handle.onResult(room, new Exception("update failed."));
                        }
                        return;
                    }
                    // Caches the caller's own object, so any later edits the caller makes to it
                    // show up in the cache.
                    mRooms.put(room.getId(), room);

                    for (RoomManagerListener l : listListener) {
                        l.didUpdateRoom(room);
                    }
                    if (handle != null) {
                        handle.onResult(room, null);
                    }
                } catch (Exception e) {
                    if (handle == null) {
                        throw new RuntimeException(e);
                    } else {
                        handle.onResult(room, e);
                    }
                }
            }
        });
    }

    /**
     * 删除房间
     *
     * @param room
     */
    public void deleteRoom(final Room room, final DataModifyHandler<Room> handle) {
        // Removes only the room row and its cache entry; devices whose roomId points at it stay in
        // mDevices and in the device table.
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> filter = new ArrayList<String>();
                    // DAO filters are "column=value" strings; here the room row is matched by its
                    // id.
                    filter.add("id=" + room.getId());
                    roomDao.deleteItemByFeiled(filter, null);
                    mRooms.remove(room.getId());
                    for (RoomManagerListener l : listListener) {
                        l.didRemoveRoom(room);
                    }
                    if (handle != null) {
                        handle.onResult(room, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handle == null) {
                        throw new RuntimeException(e);
                    } else {
                        handle.onResult(room, e);
                    }
                }
            }
        });
    }

    /**
     * Package-private; clears all four caches but deletes only the room table. reInitData calls
     * deleteAllDevice next to empty the device table.
     */
    void deleteAllRoom() throws Exception {
        mRooms.clear();
        mDevices.clear();

        mDeviceGroups.clear();
        gatewayOtherInfo.clear();
        roomDao.deleteItemByFeiled(null, null);
    }

    /**
     * Empties only the device cache and the device table; groups and gateway attributes are left
     * alone.
     */
    public void deleteAllDevice() throws Exception {
        mDevices.clear();
        deviceDao.deleteItemByFeiled(null, null);
    }

    /**
     * Collects an (id, order) pair for each room, and index counts the rows filled. getRoomsByIds
     * then sorts those rows and returns clones in the sorted row order.
     */
    public List<Room> getAllRoomSortByOrder() {
        Set<Entry<Integer, Room>> set = mRooms.entrySet();
        Iterator<Entry<Integer, Room>> iterator = set.iterator();

        // The array is sized from mRooms.size() before iterating, and index, not the array length,
        // is passed on as the number of valid rows.
        int[][] sortidorder = new int[mRooms.size()][2];
        int index = 0;
        while (iterator.hasNext()) {
            Entry<Integer, Room> entry = iterator.next();
            int id = entry.getKey();
            int order = entry.getValue().getOrders();
            sortidorder[index][0] = id;
            sortidorder[index++][1] = order;
        }
        return getRoomsByIds(sortidorder, index);
    }

    // 只在getAllRoomSortByOrder()时用
    private List<Room> getRoomsByIds(int[][] ids, int length) {
        long t = System.currentTimeMillis();
        // With no rooms, length is 0, so the sort is given the range 0..-1 and the loop below adds
        // nothing.
        ConvertUtils.quickSortAesc(ids, 0, length - 1);
        GLog.v("RoomManager", "Spend Time:" + (System.currentTimeMillis() - t));

        List<Room> rooms = new ArrayList<Room>();
        for (int i = 0; i < length; i++) {
            try {
                // Returns clones so that callers can change the rooms they receive without
                // changing the cached ones.
                Room temp = (Room) mRooms.get(ids[i][0]).clone();
                rooms.add(temp);
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }
        }
        return rooms;
    }


    /*
     * 返回房间最大排序值
     */
    private int getMaxOrderInRoom() {
        // Gives one more than the highest order present, or 0 when there are no rooms. For
        // example, orders 2 and 5 give 6.
        int order = 0;
        for (Entry<Integer, Room> entry : mRooms.entrySet()) {
            if (entry.getValue().getOrders() >= order) {
                order = entry.getValue().getOrders() + 1;
            }
        }
        return order;
    }

    /**
     * 判断房间名称是否存在
     *
     * @param roomName
     * @return
     */
    public boolean checkRoomNameExists(String roomName) {
        // Case-sensitive comparison, unlike getRoomByName.
        for (Entry<Integer, Room> entry : mRooms.entrySet()) {
            if (entry.getValue().getName().equals(roomName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Full read of the room table ordered by "orders"; any DAO failure is rethrown as a
     * RuntimeException.
     */
    private List<Room> getAllRoom() {
        try {
            return roomDao.getItemByFeiled(null, null, "orders");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 根据ID查询设备
     *
     * @param deviceId
     * @return
     */
    public Device getDeviceById(int deviceId) {
        // Cache lookup only; returns null for an unknown id.
        return mDevices.get(deviceId);
    }

    /**
     * Case-insensitive address match that returns the first device found.
     */
    public Device getDeviceByMac(String mac) {
        for (Device d : mDevices.values()) {
            if (d.getAddr().equalsIgnoreCase(mac)) {
                return d;
            }
        }
        return null;
    }

    /**
     * 返回设备所属网关
     *
     * @param deviceId
     * @return
     */
    public Device searchGatewayByDeviceId(int deviceId) {
        // A device's gateway is found through its room: the room's boxId is itself a device id in
        // mDevices. The method returns null when either the device or its room is not cached.
        Device dev = mDevices.get(deviceId);
        if (dev == null) {
            return null;
        } else {
            Room room = mRooms.get(dev.getRoomId());
            if (room == null) {
                return null;
            }
            return mDevices.get(room.getBoxId());
        }
    }

    /**
     * 根据设备IEEE地址，查询设备所属于网关
     *
     * @param deviceMac
     * @return
     */
    public Device searchGatewayByDeviceMac(String deviceMac) {
        // Exact, case-sensitive address match, unlike getDeviceByMac; the gateway is resolved
        // through the room's boxId, as in searchGatewayByDeviceId.
        for (Device dev : mDevices.values()) {
            if (dev.getAddr().equals(deviceMac)) {
                Room room = mRooms.get(dev.getRoomId());
                return mDevices.get(room.getBoxId());
            }
        }
        return null;
    }

    /**
     * 添加设备
     *
     * @param dev
     * @throws Exception
     */
    public void addDevice(Room room, Device dev) throws Exception {
        // A device of type 0x30 added to a room is refused with an exception when
        // getDeviceByTypeAtRoom already finds a device for that type string in the room.
        int devValue = dev.getDevicetype();
        List<Device> devs = null;

        if (0x30 == devValue && room != null) {
            devs = getDeviceByTypeAtRoom(devValue + "", room.getId());
        }
        if (devs != null && devs.size() > 0) {
            throw new Exception("The " + devValue + " device  count can't more than one");
        }

        if (room != null) {
            // With a null room, the device keeps whatever roomId it already carries.
            dev.setRoomId(room.getId());// 房间与设备建立绑定关系

        }

        // getMaxOrderInDevice already returns the highest order plus one, and one more is added
        // here. For example, existing orders 0 and 3 give 4, and the device gets 5.
        if (dev.getOrders() == -1) {
            int order = getMaxOrderInDevice();
            dev.setOrders(order + 1);
        }
        // The DAO insert happens before caching, so a failed insert leaves mDevices unchanged.
        int id = deviceDao.insertItem(dev);
        dev.setId(id);
        mDevices.put(id, dev);
    }

    public void addDevice(final Room room, final Device dev, final DataModifyHandler<Device> handler) {
        // The handler is called before the listeners here. If a listener then throws, the catch
        // block calls the handler a second time, this time with that exception.
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    addDevice(room, dev);
                    if (handler != null) {
                        handler.onResult(dev, null);
                    }

                    for (RoomManagerListener l : listListener) {
                        l.didAddRoomDevice(room, dev);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler == null) {
                        throw new RuntimeException(e);
                    } else {
                        handler.onResult(dev, e);
                    }
                }
            }
        });
    }

    /**
     * 添加更多网关信息
     *
     * @param ga
     */
    public void addGatewayInfo(final GatewayAttribute ga, final DataModifyHandler<GatewayAttribute> handler) {
        // Forces orders to 0 and inserts the row. The cache entry for the same gateway device id
        // is then replaced; no listeners are notified.
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ga.setOrders(0);
                    int id = gatewayDao.insertItem(ga);
                    ga.setId(id);
                    gatewayOtherInfo.put(ga.getDeviceId(), ga);
                    if (handler != null) {
                        handler.onResult(ga, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler == null) {
                        throw new RuntimeException(e);
                    } else {
                        handler.onResult(ga, e);
                    }
                }
            }
        });
    }

    /**
     * 修改更多网关信息
     */
    public void updateGatewayInfo(final GatewayAttribute info, final DataModifyHandler<GatewayAttribute> handler) {
        // Unlike updateRoom, the cache entry is replaced whatever updateItem returns; only an
        // exception stops it.
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    gatewayDao.updateItem(info);
                    gatewayOtherInfo.put(info.getDeviceId(), info);
                    if (handler != null) {
                        handler.onResult(info, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler == null) {
                        throw new RuntimeException(e);
                    } else {
                        handler.onResult(info, e);
                    }
                }
            }
        });
    }

    /**
     * The row is deleted by the attribute's own id, but the cache entry is removed by its device
     * id, matching how gatewayOtherInfo is keyed.
     */
    public void deleteGatewayInfo(final GatewayAttribute ga, final DataModifyHandler<GatewayAttribute> handler) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> filter = new ArrayList<String>();
                    filter.add("id=" + ga.getId());
                    gatewayDao.deleteItemByFeiled(filter, null);
                    gatewayOtherInfo.remove(ga.getDeviceId());
                    if (handler != null) {
                        handler.onResult(ga, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler == null) {
                        throw new RuntimeException(e);
                    } else {
                        handler.onResult(ga, e);
                    }
                }
            }
        });
    }


    /**
     * 删除设备
     *
     * @param dev
     */
    public void deleteDevice(final Device dev, final DataModifyHandler<Device> handler) {
        // Refuses devices that are not cached. Then, only after the row delete reports success, it
        // drops the device from the cache, its scene actions, its own group and its membership in
        // other groups, and notifies the listeners.
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!mDevices.containsKey(dev.getId())) {
                        if (handler != null) {
                            handler.onResult(dev, new Exception("device not found."));
                        }
                        return;
                    }
                    List<String> filter = new ArrayList<String>(1);
                    filter.add("id=" + dev.getId());
                    if (deviceDao.deleteItemByFeiled(filter, null)) {
                        mDevices.remove(dev.getId());
                        //删除与设备相关的场景信息
                        SceneManagerImp.getInstance(mContext).deleteSceneActionByDeviceId(dev.getId());
                        //删除设备相关的组合设备关系信息
                        mDeviceGroups.remove(dev.getId());
                        // Purges the deleted device from every other group's member list, skipping
                        // the null members that loadDeviceGroup may have stored.
                        for (List<Device> devices : mDeviceGroups.values()) {
                            Iterator<Device> iter = devices.iterator();
                            while (iter.hasNext()) {
                                Device member = iter.next();
                                if (member != null && member.getId() == dev.getId()) {
                                    iter.remove();
                                }
                            }
                        }

                        for (RoomManagerListener l : listListener) {
                            // The room passed to listeners is null if the device's room is not
                            // cached.
                            l.didRemoveDevice(mRooms.get(dev.getRoomId()), dev);
                        }
                        if (handler != null) {
                            handler.onResult(dev, null);
                        }
                    } else {
                        if (handler != null) {
                            handler.onResult(dev, new Exception("delete failed."));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler == null) {
                        throw new RuntimeException(e);
                    } else {
                        handler.onResult(dev, e);
                    }
                }
            }
        });
    }

    /**
     * 修改设备
     *
     * @param device
     * @param handler
     */
    public void updateDevice(final Device device, final DataModifyHandler<Device> handler) {
        // The DAO is updated first. The cache and the listeners each receive the result of their
        // own clone() call instead of the caller's object, so later edits the caller makes do not
        // reach them.
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Device oldDevice = mDevices.get(device.getId());

                    if (oldDevice == null) {
                        if (handler != null) {
                            handler.onResult(device, new Exception("device not found."));
                        }
                        return;
                    }

                    if (!deviceDao.updateItem(device)) {
                        if (handler != null) {
                            handler.onResult(device, new Exception("update failed."));
                        }
                        return;
                    }

                    int oldRoomId = oldDevice.getRoomId();
                    Device temp = (Device) device.clone();
                    mDevices.put(device.getId(), (Device) device.clone());
                    Room newRoom = mRooms.get(device.getRoomId());
                    // A change of room is reported as a removal from the old room, with the
                    // previously cached device, plus an addition to the new room. Otherwise a
                    // single update is reported.
                    if (oldRoomId != device.getRoomId()) {
                        Room oldRoom = mRooms.get(oldRoomId);
                        for (RoomManagerListener l : listListener) {
                            l.didRemoveDevice(oldRoom, oldDevice);
                            l.didAddRoomDevice(newRoom, temp);
                        }
                    } else {
                        for (RoomManagerListener l : listListener) {
                            l.didUpdateDevice(newRoom, temp);
                        }
                    }

                    if (handler != null) {
                        handler.onResult(device, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler == null) {
                        throw new RuntimeException(e);
                    } else {
                        handler.onResult(device, e);
                    }
                }
            }
        });
    }

    /**
     * 查询房间内类型为devValue的设备
     *
     * @param devValue
     * @param roomId   -1为查询所有房间
     * @return
     */
    public List<Device> getDeviceByTypeAtRoom(String devValue, int roomId) {
        // roomId -1 matches every room. A known category name selects devices by type code, and
        // any other string is compared case-insensitively with each device's rctype. For example,
        // "IR_BOX" with -1 returns every device of type 0x20 or 0x45, via sortDevice.
        Set<Entry<Integer, Device>> set = mDevices.entrySet();
        Iterator<Entry<Integer, Device>> iterator = set.iterator();

        // Sized for every cached device; index counts only the matches and becomes the length
        // handed to sortDevice.
        int[][] sortids = new int[mDevices.size()][2];
        int index = 0;
        while (iterator.hasNext()) {
            Entry<Integer, Device> entry = iterator.next();
            Device device = entry.getValue();
            int devType = device.getDevicetype();
            if (device.getRoomId() == roomId || roomId == -1) {
                if ("LIGHT".equals(devValue)) {// 灯光
                    if (devType == 0x10 || devType == 0x10 || devType == 0x10) {
                        sortids[index][0] = entry.getKey();
                        sortids[index][1] = entry.getValue().getOrders();
                        index++;
                    }
                } else if ("YW_LIGHT".equals(devValue)) {
                    // This category matches on rctype names, not on type codes.
                    if (device.getRctype().equals("YWLIGHT") || device.getRctype().equals("YWLIGHTCONTROL")) {
                        sortids[index][0] = entry.getKey();
                        sortids[index][1] = entry.getValue().getOrders();
                        index++;
                    }
                } else if ("IR_BOX".equals(devValue)) {// 红外盒
                    if (devType == 0x20 || devType == 0x45) {
                        sortids[index][0] = entry.getKey();
                        sortids[index][1] = entry.getValue().getOrders();
                        index++;
                    }
                } else if ("SECURITY".equals(devValue)) {// 安防
                    if (devType == 0xf231 || devType == 0xf331 || devType == 0x33 || devType == 0x38
                            || devType == 0x37 || devType == 0x35 || devType == 0x36 || devType == 0x39) {
                        sortids[index][0] = entry.getKey();
                        sortids[index][1] = entry.getValue().getOrders();
                        index++;
                    }
                } else if ("IR".equals(devValue)) {// 遥控器面板
                    if (devType == 0xf220 || devType == 0xf120 || devType == 0xf420 || devType == 0xf920
                            || devType == 0xf520 || devType == 0xfa20 || devType == 0xf320 || devType == 0xf620
                            || devType == 0xf820 || devType == 0xfb20) {
                        sortids[index][0] = entry.getKey();
                        sortids[index][1] = entry.getValue().getOrders();
                        index++;
                    }
                } else if ("ENVIRONMENT".equalsIgnoreCase(devValue)) {// 环境
                    if (devType == 0x30 || devType == 0x30 || devType == 0x64) {
                        sortids[index][0] = entry.getKey();
                        sortids[index][1] = entry.getValue().getOrders();
                        index++;
                    }
                } else if ("SWITCH".equals(devValue)) {// 开关面板
                    if (devType == 0x1D || devType == 0x1E || devType == 0x1F || devType == 0x1C || devType == 0x18
                            || devType == 0x19 || devType == 0x1A || devType == 0x1B || devType == 0x41 || devType == 0x40
                            || devType == 0x14 || devType == 0x13) {
                        sortids[index][0] = entry.getKey();
                        sortids[index][1] = entry.getValue().getOrders();
                        index++;
                    }
                } else if ("CURTAIN".equals(devValue)) {// 窗帘
                    if (devType == 0x42 || devType == 0xf742 || devType == 0xf642 || devType == 0xf542
                            || devType == 0xf442 || devType == 0x43 || devType == 0x46) {
                        sortids[index][0] = entry.getKey();
                        sortids[index][1] = entry.getValue().getOrders();
                        index++;
                    }
                } else if ("GATEWAY_ALL".equals(devValue)) {// 网关
                    if (devType == 0x0) {
                        sortids[index][0] = entry.getKey();
                        sortids[index][1] = entry.getValue().getOrders();
                        index++;
                    }
                } else if ("PIR".equals(devValue)) {// 人体感应
                    if (devType == 0x33 || devType == 0x30) {
                        sortids[index][0] = entry.getKey();
                        sortids[index][1] = entry.getValue().getOrders();
                        index++;
                    }
                } else if ("SMART_LOCK".equals(devValue)) {// 智能门锁
                    if (devType == 0x70) {
                        sortids[index][0] = entry.getKey();
                        sortids[index][1] = entry.getValue().getOrders();
                        index++;
                    }
                } else {
                    // Any string that is not a listed category falls through to this rctype
                    // comparison.
                    if (device.getRctype().equalsIgnoreCase(devValue)) {
                        sortids[index][0] = entry.getKey();
                        sortids[index][1] = entry.getValue().getOrders();
                        index++;
                    }
                }
            }
        }
        GLog.i(TAG, "device type:" + devValue + " count:" + index);
        return sortDevice(sortids, index);
    }

    /**
     * 查询房间下所有设备
     *
     * @param roomId 必须指定房间ID
     * @return
     */
    public List<Device> getDeviceAtRoom(int roomId) {
        // Unlike getDeviceByTypeAtRoom, -1 has no special meaning here; only devices with exactly
        // this roomId are returned.
        Set<Entry<Integer, Device>> set = mDevices.entrySet();
        Iterator<Entry<Integer, Device>> iterator = set.iterator();

        int[][] sortids = new int[mDevices.size()][2];
        int index = 0;
        while (iterator.hasNext()) {
            Entry<Integer, Device> entry = iterator.next();
            if (entry.getValue().getRoomId() == roomId) {
                sortids[index][0] = entry.getKey();
                sortids[index][1] = entry.getValue().getOrders();
                index++;
            }
        }
        return sortDevice(sortids, index);
    }

    /**
     * Sorts the first length rows of (id, order) and returns clones in that row order. An id
     * missing from mDevices by then is added to the list as null.
     */
    private List<Device> sortDevice(int[][] sortids, int length) {
        ConvertUtils.quickSortAesc(sortids, 0, length - 1);

        List<Device> list = new ArrayList<Device>();
        for (int i = 0; i < length; i++) {
            Device device = mDevices.get(sortids[i][0]);
            if (device != null) {
                try {
                    device = (Device) device.clone();
                } catch (CloneNotSupportedException e) {
                    throw new RuntimeException(e);
                }
            }
            list.add(device);
        }
        return list;
    }

    /**
     * Full read of the device table ordered by "orders"; a failure is rethrown as a
     * RuntimeException.
     */
    private List<Device> queryAllDevice() {
        try {
            return deviceDao.getItemByFeiled(null, null, "orders");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取所有设备
     *
     * @return
     */
    public List<Device> getAllDevice() {
        // A new list holding the cached Device objects themselves, not clones, in the map's
        // iteration order.
        List<Device> devices = new ArrayList<>();

        devices.addAll(mDevices.values());

        return devices;
    }

    /**
     * 返回设备中最大排序值
     *
     * @return
     */
    public int getMaxOrderInDevice() {
        // Returns the highest order plus one, or 0 with no devices or only negative orders. For
        // example, orders 0 and 3 give 4.
        int max = 0;
        Set<Entry<Integer, Device>> set = mDevices.entrySet();
        Iterator<Entry<Integer, Device>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Entry<Integer, Device> entry = iterator.next();
            if (entry.getValue().getOrders() >= max) {
                max = entry.getValue().getOrders();
                max++;
            }
        }
        return max;
    }

    /**
     * 返回多联开关对应的组合设备
     *
     * @param switchId 开关ID
     * @return
     */
    public List<Device> getDeviceGroup(int switchId) {
        // Returns the cached list itself, or null for an id with no group, so changes made by the
        // caller alter the cache.
        return mDeviceGroups.get(switchId);
    }

    /**
     * 多联开关、窗帘组合
     *
     * @param devices
     */
    public void saveDeviceGroup(final DeviceGroup swich, final List<Device> devices, final DataModifyHandler<DeviceGroup> handler) {

        // Deletes every group row for this main id, then inserts one row per member with order 0,
        // 1, 2… taken from list position, and caches the caller's list. If an insert fails
        // partway, the rows inserted so far remain and the cache is not updated.
        mPool.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    List<String> filter = new ArrayList<String>();
                    filter.add("mainDevId=" + swich.getId());
                    mDeviceGroupDao.deleteItemByFeiled(filter, null);
                    int order = 0;
                    for (Device dev : devices) {
                        Group dg = new Group();
                        dg.setDeviceType(dev.getDevicetype());
                        dg.setMainDevId(swich.getId());
                        dg.setMemberDevId(dev.getId());
                        dg.setOrder(order);
                        mDeviceGroupDao.insertItem(dg);
                        order++;
                    }
                    mDeviceGroups.put(swich.getId(), devices);
                    if (handler != null) {
                        handler.onResult(swich, null);
                    }
                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    } else {
                        e.printStackTrace();
                        handler.onResult(swich, e);
                    }
                }
            }
        });
    }

    /**
     * Clears both the group cache and the whole group table.
     */
    public void deleteAllDeviceGroup() throws Exception {
        mDeviceGroups.clear();
        mDeviceGroupDao.deleteItemByFeiled(null, null);
    }

    //添加设备组合导入用的接口
    public void addGroup(Group dg) throws Exception {
        // Writes only the row; mDeviceGroups picks it up on the next loadData.
        mDeviceGroupDao.insertItem(dg);
    }

    /**
     * Prints any DAO failure and returns null instead of throwing.
     */
    private List<GatewayAttribute> getAllGatewayInfo() {
        try {
            return gatewayDao.getItemByFeiled(null, null, "orders");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lists only devices of type 0, each wrapped in a GatewayInfo together with its cached
     * attribute, when one exists.
     */
    public List<GatewayInfo> getAllGateway() {
        List<GatewayInfo> list = new ArrayList<GatewayInfo>();
        for (Entry<Integer, Device> d : mDevices.entrySet()) {
            Device gateway = null;
            try {
                gateway = (Device) d.getValue().clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            // Both comparisons are identical, so any device whose type is not 0 is skipped.
            if (gateway.getDevicetype() != 0 && gateway.getDevicetype() != 0) {
                continue;
            }
            GatewayInfo gi = new GatewayInfo();
            gi.setDeviceInfo(gateway);

            GatewayAttribute otherInfo = gatewayOtherInfo.get(gateway.getId());
            if (otherInfo != null) {
                gi.setGatewayOtherInfo(otherInfo);
            }

            list.add(gi);
        }
        return list;
    }

    /**
     * Unlike getAllGateway, this wraps the cached device itself rather than a clone, does not
     * check its type, and may set a null attribute.
     */
    public GatewayInfo getGateway(int deviceId) {
        Device gateway = mDevices.get(deviceId);
        if (gateway != null) {
            GatewayAttribute otherInfo = gatewayOtherInfo.get(deviceId);
            GatewayInfo gi = new GatewayInfo();
            gi.setDeviceInfo(gateway);
            gi.setGatewayOtherInfo(otherInfo);
            return gi;
        }
        return null;
    }

    /**
     * Deletes any existing binding rows for the device before inserting the new one, so this path
     * leaves one row per device. On success the handler receives the cached device, which may be
     * null; on failure it receives null.
     */
    public void bindDeviceToGateway(final int gatewayId, final int deviceId, final DataModifyHandler<Device> handler) {
        mPool.execute(new Runnable() {

            @Override
            public void run() {
                RlDeviceGateway rl = new RlDeviceGateway();
                rl.setDeviceId(deviceId);
                rl.setGatewayId(gatewayId);
                try {
                    List<String> filter = new ArrayList<String>();
                    filter.add("deviceId=" + deviceId);
                    mRLDeviceGatewayDao.deleteItemByFeiled(filter, null);
                    mRLDeviceGatewayDao.insertItem(rl);

                    if (handler != null) {
                        handler.onResult(mDevices.get(deviceId), null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler == null) {
                        throw new RuntimeException(e);
                    } else {
                        handler.onResult(null, e);
                    }
                }
            }
        });
    }

    /**
     * Removes every binding row for the device; the device cache is not touched.
     */
    public void unbindDeviceToGateway(final int deviceId, final DataModifyHandler<Device> handler) {
        mPool.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    List<String> filter = new ArrayList<String>();
                    filter.add("deviceId=" + deviceId);
                    mRLDeviceGatewayDao.deleteItemByFeiled(filter, null);
                    if (handler != null) {
                        handler.onResult(mDevices.get(deviceId), null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler == null) {
                        throw new RuntimeException(e);
                    } else {
                        handler.onResult(null, e);
                    }
                }
            }
        });
    }

    /**
     * Queries the binding table on every call; a bound id that is not in mDevices adds a null to
     * the list.
     */
    public List<Device> getAllDeviceBindedToGateway(int gatewayId) {
        List<Device> list = new ArrayList<Device>();
        try {
            List<String> filter = new ArrayList<String>();
            filter.add("gatewayId=" + gatewayId);
            List<RlDeviceGateway> rl = mRLDeviceGatewayDao.getItemByFeiled(filter, null, null);
            for (RlDeviceGateway r : rl) {
                list.add(mDevices.get(r.getDeviceId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return list;
    }

    public List<RlDeviceGateway> getDeviceGateways() throws Exception {
        return mRLDeviceGatewayDao.getItemByFeiled(null, null, null);
    }

    /**
     * If several binding rows exist, only the first one returned by the DAO is used.
     */
    public GatewayInfo getBindedGateway(int deviceId) {
        List<String> filter = new ArrayList<String>();
        filter.add("deviceId=" + deviceId);
        try {
            List<RlDeviceGateway> rl = mRLDeviceGatewayDao.getItemByFeiled(filter, null, null);
            if (rl.size() > 0) {
                return getGateway(rl.get(0).getGatewayId());
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns false when another device already uses the name. Stored names are split on "&&",
     * trimmed and compared case-insensitively. For example, an existing "Lamp && Desk" makes
     * "desk" return false. The device with devId is skipped so that it can keep its own name.
     */
    public boolean checkDeviceName(String name, int devId) {
        for (Device dev : mDevices.values()) {
            if (devId == dev.getId()) {
                continue;
            }

            String names[] = dev.getName().split("&&");
            for (int j = 0; j < names.length; j++) {
                if (names[j].trim().equalsIgnoreCase(name.trim())) {
                    return false;
                }
            }
        }
        return true;
    }

    public int getDeviceCount() {
        return mDevices.size();
    }

    /**
     * roomId 0 selects every device. Rows are deleted first, while the matches are collected; the
     * collected devices are then removed from the cache and the listeners notified. Groups and
     * scene actions are not touched here, unlike in deleteDevice.
     */
    public void clearDeviceAtRoom(final int roomId, final DataModifyHandler<List<Device>> handler) {
        mPool.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    List<Device> list = new ArrayList<Device>();
                    for (Device dev : mDevices.values()) {
                        if (dev.getRoomId() == roomId || roomId == 0) {
                            List<String> filter = new ArrayList<String>(1);
                            filter.add("id=" + dev.getId());
                            deviceDao.deleteItemByFeiled(filter, null);
                            list.add(dev);
                        }
                    }
                    // If a delete throws before this point, rows already deleted stay cached,
                    // because cache removal happens only in this second loop.
                    for (int i = 0; i < list.size(); i++) {
                        Device dev = mDevices.remove(list.get(i).getId());
                        for (RoomManagerListener l : listListener) {
                            l.didRemoveDevice(mRooms.get(dev.getRoomId()), dev);
                        }
                    }
                    if (handler != null) {
                        handler.onResult(list, null);
                    }
                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    // Reached only when a handler exists, since the branch above throws when there
                    // is none.
                    handler.onResult(null, e);
                }
            }
        });
    }
}
