/*
 * Keeps in-memory caches of actions, scenes and scene actions, each keyed by id and filled from
 * its own DAO, so lookups never hit storage. The singleton constructor builds the DAOs and caches,
 * then runs loadData once. Scene and scene-action writes go through a pool with one thread, so
 * they run one at a time in the order they were submitted. Each write updates the DAO first and
 * then the cache, and reports through an optional DataModifyHandler and the registered
 * SceneManagerListener list. Sorted read methods collect [id, orders] pairs from a cache, sort
 * them with ConvertUtils and map the ids back to cached objects.
 */
package com.ixdelor.ismartandroid2.manager;

import android.content.Context;

import com.ixdelor.ismartandroid2.listener.SceneManagerListener;
import com.ixdelor.ismartandroid2.model.Action;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneAction;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.sdk.dao.DaoFactory;
import com.ixdelor.sdk.dao.DaoInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SceneManagerImp {
    private static final String TAG = "SceneManagerImp";
    private DaoInterface<Action> actionDao;
    private DaoInterface<Scene> sceneDao;
    private DaoInterface<SceneAction> sceneActionDao;
    /**
     * Caches keyed by database id; ConcurrentHashMap lets pool-thread writes and caller-thread
     * reads run together without extra locking.
     */
    private ConcurrentHashMap<Integer, Action> actions;
    private ConcurrentHashMap<Integer, Scene> scenes;
    private ConcurrentHashMap<Integer, SceneAction> sceneActions;
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while a pool thread is iterating to
     * notify them.
     */
    private List<SceneManagerListener> listListener = new CopyOnWriteArrayList<SceneManagerListener>();
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile SceneManagerImp mInstance;
    private ExecutorService mPool;

    /**
     * The context is used only by the first call that creates the instance; later calls ignore it
     * and return the same object.
     */
    public static SceneManagerImp getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SceneManagerImp.class) {
                if (mInstance == null) {
                    mInstance = new SceneManagerImp(context);
                }
            }
        }
        return mInstance;
    }

    private SceneManagerImp(Context context) {
        actionDao = DaoFactory.getDao(3, context);
        sceneDao = DaoFactory.getDao(4, context);
        sceneActionDao = DaoFactory.getDao(5, context);
        actions = new ConcurrentHashMap<Integer, Action>();
        scenes = new ConcurrentHashMap<Integer, Scene>();
        sceneActions = new ConcurrentHashMap<Integer, SceneAction>();
        // One worker thread makes every queued write run strictly in submission order, so an add
        // queued before an update is applied first.
        mPool = Executors.newFixedThreadPool(1);
        loadData();
    }

    /**
     * Each cache is cleared and refilled from its DAO, so entries deleted elsewhere disappear. The
     * action and scene getters return empty lists on failure, but getAllSceneAction returns null,
     * which is why only that result is null-checked.
     */
    public void loadData() {
        actions.clear();
        List<Action> actionList = getAllAction();
        for (Action action : actionList) {
            actions.put(action.getId(), action);
        }
        scenes.clear();
        List<Scene> sceneList = getAllScene();
        for (Scene scene : sceneList) {
            scenes.put(scene.getId(), scene);
        }
        sceneActions.clear();
        List<SceneAction> sceneActionList = getAllSceneAction();
        if (sceneActionList == null) {
            sceneActionList = new ArrayList<SceneAction>();
        }
        for (SceneAction sceneAction : sceneActionList) {
            sceneActions.put(sceneAction.getId(), sceneAction);
        }
    }

    /**
     * The order matters: caches and scene rows are dropped first, the DAO's initData runs next,
     * and loadData then rebuilds every cache from what the DAOs now hold.
     */
    void reInitData() throws Exception {
        deleteAllScene();
        sceneDao.initData();
        loadData();
    }

    /**
     * Both the scene and scene-action caches are cleared, but only the scene DAO is called, with
     * no filter; the scene-action DAO is not touched here.
     */
    void deleteAllScene() throws Exception{
        scenes.clear();
        sceneActions.clear();
        sceneDao.deleteItemByFeiled(null, null);
    }

    public void addSceneManagerListener(SceneManagerListener listener) {
        listListener.add(listener);
    }

    public void removeSceneManagerListener(SceneManagerListener listener) {
        listListener.remove(listener);
    }


    /*****
     * Action related.
     ******/
    private List<Action> getAllAction() {
        try {
            return actionDao.getItemByFeiled(null, null, "orders");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<Action>();
    }

    /**
     * ids is sized for every cached action, but i counts only matches, so only the first i rows
     * are filled and passed on. Example: 5 actions with 2 of the given type gives i = 2 and a list
     * of 2.
     */
    public List<Action> getActionByDeviceType(int deviceType) {
        Iterator<Map.Entry<Integer, Action>> it = actions.entrySet().iterator();
        int ids[][] = new int[actions.size()][2];
        Map.Entry<Integer, Action> entry;
        int i = 0;
        while (it.hasNext()) {
            entry = it.next();
            if (entry.getValue().getDeviceType() == deviceType) {
                ids[i][0] = entry.getKey();
                ids[i][1] = entry.getValue().getOrders();
                i++;
            }
        }
        return getActionsByIds(ids, i);
    }

    private List<Action> getActionsByIds(int[][] ids, int count) {
        long start = System.currentTimeMillis();
        // Only the filled range 0..count-1 is handed to the sort, so unused zero rows at the end
        // are left out; with count 0 the end index is -1.
        ConvertUtils.quickSortAesc(ids, 0, count - 1);
        GLog.v("SceneMangaer", "Spend Time:" + (System.currentTimeMillis() - start));
        List<Action> listAction = new ArrayList<Action>();
        for (int i = 0; i < count; i++) {
            Action action = actions.get(ids[i][0]);
            listAction.add(action);
        }
        return listAction;
    }

    /*****
     * Scene related.
     ******/
    public void addScene(Scene scene, final DataModifyHandler<List<Scene>> handler) {
        if (scene.getOrders() == -1) {
            scene.setOrders(getMaxSceneOrder() + 1);
        }
        final List<Scene> list = new ArrayList<Scene>();
        list.add(scene);
        addScene(list, handler);
        for (SceneManagerListener listener : listListener) {
            listener.didAddScene(scene);
        }
    }

    /**
     * Runs the throwing addScene on the pool thread; the handler gets the same list back, with the
     * exception on failure or null on success.
     */
    public void addScene(final List<Scene> list, final DataModifyHandler<List<Scene>> handle) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    addScene(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handle != null) {
                        handle.onResult(list, e);
                    }
                    return;
                }
                if (handle != null) {
                    handle.onResult(list, null);
                }
            }
        });
    }

    public void addScene(List<Scene> list) throws Exception{
        // insertItem returns one id per inserted row, matched to the list by index; each scene
        // gets its id before it is cached under that id.
        int[] ids = sceneDao.insertItem(list);
        for (int i = 0; i < ids.length; i++) {
            Scene model = list.get(i);
            model.setId(ids[i]);
            scenes.put(model.getId(), model);
        }
    }

    public void updateScene(final Scene model, final DataModifyHandler<Scene> handle) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only scenes already in the cache can be updated; a null model or unknown id
                    // ends the task with a "scene not found." result.
                    if (model == null || !scenes.containsKey(model.getId())) {
                        handle.onResult(null, new Exception("scene not found."));
                        return;
                    }
                    if (sceneDao.updateItem(model)) {
                        if (handle != null) {
                            handle.onResult(model, null);
                        }
                        // The cache is replaced only after the DAO reports success, so a failed
                        // update leaves the old cached scene in place.
                        scenes.put(model.getId(), model);
                        for (SceneManagerListener listener : listListener) {
                            listener.didUpdateScene(model);
                        }
                    } else {
                        if (handle != null) {
                            handle.onResult(model, new Exception("update failed."));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handle != null) {
                        handle.onResult(model, e);
                    }
                }
            }
        });
    }

    private List<Scene> getAllScene() {
        try {
            return sceneDao.getItemByFeiled(null, null, "orders");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<Scene>();
    }

    /**
     * Deletes the scene row matching its id, then drops it from the cache; its scene actions are
     * not removed here. With no handler, a failure is rethrown as a RuntimeException on the pool
     * thread.
     */
    public void deleteSceneById(final Scene scene, final DataModifyHandler<Scene> handler) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> filter = new ArrayList<String>();
                    filter.add("id=" + scene.getId());
                    sceneDao.deleteItemByFeiled(filter, null);
                    scenes.remove(scene.getId());
                    if (handler != null) {
                        handler.onResult(scene, null);
                    }
                    for (SceneManagerListener listener : listListener) {
                        listener.didRemoveScene(scene);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onResult(scene, e);
                    } else {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    /**
     * Linear scan of the cache; the first scene whose name equals the argument is returned, or
     * null. The order in which duplicate names are visited is the map's order.
     */
    public Scene getSceneByName(String name) {
        for (Scene item : scenes.values()) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    public Scene getSceneById(int id) {
        return scenes.get(id);
    }

    /**
     * The i < ids.length guard stops at the array's size even if entries are added to the map
     * while it is being iterated.
     */
    public List<Scene> getAllSceneSortByOrder() {
        Iterator<Map.Entry<Integer, Scene>> it = scenes.entrySet().iterator();
        int ids[][] = new int[scenes.size()][2];
        Map.Entry<Integer, Scene> entry;
        int i = 0;
        while (it.hasNext() && i < ids.length) {
            entry = it.next();
            ids[i][0] = entry.getKey();
            ids[i][1] = entry.getValue().getOrders();
            i++;
        }
        return getScenessByIds(ids, i);
    }

    /**
     * Starts at 0, so an empty cache or only negative orders yield 0. Example: orders 1 and 4 give
     * 4, and addScene assigns 5; with no scenes the first scene gets 1.
     */
    private int getMaxSceneOrder() {
        int order = 0;
        for (Map.Entry<Integer, Scene> entry : scenes.entrySet()) {
            if (entry.getValue().getOrders() > order) {
                order = entry.getValue().getOrders();
            }
        }
        return order;
    }

    /**
     * Returns one past the highest order among this scene's actions, or 0 if it has none. Example:
     * orders 0 and 2 give 3. The >= test also covers an action at order 0, which moves the result
     * to 1.
     */
    private int getMaxSceneActionOrder(int sceneId) {
        int order = 0;
        for (SceneAction sceneAction : sceneActions.values()) {
            if (sceneAction.getSceneId() == sceneId && sceneAction.getOrders() >= order) {
                order = sceneAction.getOrders() + 1;
            }
        }
        return order;
    }

    private List<Scene> getScenessByIds(int[][] ids, int count) {
        long start = System.currentTimeMillis();
        ConvertUtils.quickSortAesc(ids, 0, count - 1);
        GLog.v("SceneMangaer", "Spend Time:" + (System.currentTimeMillis() - start));
        List<Scene> listScene = new ArrayList<Scene>();
        for (int i = 0; i < count; i++) {
            try {
                // A scene deleted between collecting ids and this lookup comes back null and is
                // skipped, so the list may be shorter than count.
                Scene cached = scenes.get(ids[i][0]);
                if (cached == null) {
                    continue;
                }
                // Callers get clones, so editing a returned scene does not change the cached copy
                // until it is passed to updateScene.
                Scene scene = (Scene) cached.clone();
                listScene.add(scene);
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }
        }
        return listScene;
    }

    /****
     * Scene Action related.
     ****/

    public void addSceneAction(final Scene model, final SceneAction action, final DataModifyHandler<SceneAction> handle) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The action is bound to the given scene's id before its order is derived, so
                    // the max order is taken only from that scene's actions.
                    action.setSceneId(model.getId());
                    if (action.getOrders() == -1) {
                        action.setOrders(getMaxSceneActionOrder(model.getId()));
                    }
                    // The single-row insertItem returns the new id, which then keys the cache
                    // entry.
                    action.setId(sceneActionDao.insertItem(action));
                    GLog.i(TAG, "before add Action total count:" + sceneActions.size());
                    sceneActions.put(action.getId(), action);
                    GLog.i(TAG, "add Action:" + action.getId() + " total count:" + sceneActions.size());
                    for (SceneManagerListener listener : listListener) {
                        listener.didAddSceneAction(model, action);
                    }
                    if (handle != null) {
                        handle.onResult(action, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handle != null) {
                        handle.onResult(action, e);
                    }
                }
            }
        });
    }

    public void updateSceneAction(final SceneAction action, final DataModifyHandler<SceneAction> handle) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only actions already cached can be updated; an unknown id ends with an
                    // "action not found." result.
                    if (!sceneActions.containsKey(action.getId())) {
                        if (handle != null) {
                            handle.onResult(action, new Exception("action not found."));
                        }
                        return;
                    }
                    if (sceneActionDao.updateItem(action)) {
                        sceneActions.put(action.getId(), action);
                        // Listeners are notified through didAddSceneAction for an update, passing
                        // the cached scene, which is null if its id is not in the scene cache.
                        for (SceneManagerListener listener : listListener) {
                            listener.didAddSceneAction(scenes.get(action.getSceneId()), action);
                        }
                        if (handle != null) {
                            handle.onResult(action, null);
                        }
                    } else {
                        if (handle != null) {
                            handle.onResult(action, new Exception("update failed."));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handle != null) {
                        handle.onResult(action, e);
                    }
                }
            }
        });
    }

    public void deleteSceneActionById(final Scene model, final SceneAction action, final DataModifyHandler<SceneAction> handle) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> filter = new ArrayList<String>();
                    filter.add("id=" + action.getId());
                    // The cache entry is removed only when the DAO reports the delete succeeded.
                    // Listeners receive the removed cached instance, which is null if the id was
                    // not cached.
                    if (sceneActionDao.deleteItemByFeiled(filter, null)) {
                        SceneAction _action = sceneActions.remove(action.getId());
                        for (SceneManagerListener listener : listListener) {
                            listener.didRemoveSceneAction(model, _action);
                        }
                        if (handle != null) {
                            handle.onResult(action, null);
                        }
                    } else {
                        if (handle != null) {
                            handle.onResult(action, new Exception("delete failed."));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handle != null) {
                        handle.onResult(action, e);
                    }
                }
            }
        });
    }

    public void deleteSceneActionBySceneId(final Scene scene, final DataModifyHandler<List<SceneAction>> handle) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> filter = new ArrayList<String>();
                    filter.add("sceneId=" + scene.getId());
                    // The DAO delete by sceneId must succeed before any cache entry is touched;
                    // otherwise the handler gets a null list and a "delete failed." exception.
                    if (sceneActionDao.deleteItemByFeiled(filter, null)) {
                        List<SceneAction> list = new ArrayList<SceneAction>();
                        // Removing entries while iterating values() is allowed because
                        // ConcurrentHashMap iterators are weakly consistent; each removed action
                        // is added to the result list and reported to every listener.
                        for (SceneAction action : sceneActions.values()) {
                            if (action.getSceneId() == scene.getId()) {
                                sceneActions.remove(action.getId());
                                list.add(action);
                                for (SceneManagerListener listener : listListener) {
                                    listener.didRemoveSceneAction(scene, action);
                                }
                            }
                        }
                        if (handle != null) {
                            handle.onResult(list, null);
                        }
                    } else {
                        if (handle != null) {
                            handle.onResult(null, new Exception("delete failed."));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handle != null) {
                        handle.onResult(null, e);
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and changes only the in-memory cache; no DAO call is made, so a
     * later loadData would bring those rows back.
     */
    public void deleteSceneActionByDeviceId(int devId) {
        Iterator<SceneAction> it = sceneActions.values().iterator();
        while (it.hasNext()) {
            if (it.next().getDevId() == devId) {
                it.remove();
            }
        }
    }

    public List<SceneAction> getSceneActionBySceneId(int sceneId) {
        Iterator<Map.Entry<Integer, SceneAction>> it = sceneActions.entrySet().iterator();
        int ids[][] = new int[sceneActions.size()][2];
        Map.Entry<Integer, SceneAction> entry;
        int i = 0;
        // Same pattern as the scene version: i counts only this scene's actions, and the guard
        // keeps it within the array even if the map grows during the loop.
        while (it.hasNext() && i < ids.length) {
            entry = it.next();
            if (entry.getValue().getSceneId() == sceneId) {
                ids[i][0] = entry.getKey();
                ids[i][1] = entry.getValue().getOrders();
                i++;
            }
        }
        GLog.i(TAG,"scene "+sceneId+" action count:"+i);
        return getSceneActionsByIds(ids, i);
    }

    private List<SceneAction> getSceneActionsByIds(int[][] ids, int count) {
        long start = System.currentTimeMillis();
        ConvertUtils.quickSortAesc(ids, 0, count - 1);
        GLog.v("SceneMangaer", "Spend Time:" + (System.currentTimeMillis() - start));
        List<SceneAction> listAction = new ArrayList<SceneAction>();
        for (int i = 0; i < count; i++) {
            // Unlike the scene path, a lookup that misses is added as null, and the cached objects
            // themselves are returned rather than copies.
            SceneAction action = sceneActions.get(ids[i][0]);
            listAction.add(action);
        }
        return listAction;
    }

    /**
     * Returns null on a DAO exception, which loadData replaces with an empty list.
     */
    public List<SceneAction> getAllSceneAction() {
        try {
            return sceneActionDao.getItemByFeiled(null, null, "orders");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
