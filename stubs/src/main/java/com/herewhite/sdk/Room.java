// Stand-in for the whiteboard SDK's room: scenes and images live in memory, shared by every Room of one uuid in this process.
package com.herewhite.sdk;

import android.os.Handler;
import android.os.Looper;

import com.herewhite.sdk.domain.EventListener;
import com.herewhite.sdk.domain.ImageInformationWithUrl;
import com.herewhite.sdk.domain.MemberState;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.SDKError;
import com.herewhite.sdk.domain.Scene;
import com.herewhite.sdk.domain.SceneState;
import com.herewhite.sdk.domain.ViewMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Room {
    /** What all Rooms of one uuid share (used on the main thread only). */
    private static class Board {
        final Map<String, List<Scene>> dirs = new HashMap<String, List<Scene>>();
        final List<ImageInformationWithUrl> images = new ArrayList<ImageInformationWithUrl>();
        String path = "/init";
    }

    private static final Map<String, Board> BOARDS = new HashMap<String, Board>();

    private final Board board;
    private final Map<String, EventListener> listeners = new HashMap<String, EventListener>();
    private ViewMode viewMode = ViewMode.Freedom;
    private boolean operationsDisabled;
    private boolean writable = true;
    private boolean disconnected;
    private MemberState memberState;

    Room(String uuid) {
        Board b = BOARDS.get(uuid);
        if (b == null) {
            b = new Board();
            b.dirs.put("/", new ArrayList<Scene>(Arrays.asList(new Scene("init", null))));
            BOARDS.put(uuid, b);
        }
        board = b;
    }

    /** Test helper: forgets every room's board. */
    public static void resetAll() {
        BOARDS.clear();
    }

    private static String dirOf(String path) {
        int i = path.lastIndexOf('/');
        return i <= 0 ? "/" : path.substring(0, i);
    }

    private static int indexOf(List<Scene> scenes, String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        for (int i = 0; scenes != null && i < scenes.size(); i++) {
            if (scenes.get(i).getName().equals(name)) return i;
        }
        return -1;
    }

    /** Removes what was drawn (the inserted images); document pages stay. */
    public void cleanScene(boolean retainPpt) {
        // retainPpt is ignored here and the images of every scene are cleared, unlike the SDK,
        // which cleans only the current scene.
        board.images.clear();
    }

    public SceneState getSceneState() {
        List<Scene> scenes = board.dirs.get(dirOf(board.path));
        return new SceneState(scenes.toArray(new Scene[0]), board.path, indexOf(scenes, board.path));
    }

    public void setSceneIndex(Integer index, Promise<Boolean> promise) {
        String dir = dirOf(board.path);
        List<Scene> scenes = board.dirs.get(dir);
        boolean ok = index != null && index >= 0 && index < scenes.size();
        if (ok) board.path = ("/".equals(dir) ? "" : dir) + "/" + scenes.get(index).getName();
        settle(promise, Boolean.TRUE, ok ? null : new SDKError("scene index out of range: " + index));
    }

    /** Switches to an existing scene path; unknown paths are ignored. */
    public void setScenePath(String path) {
        if (indexOf(board.dirs.get(dirOf(path)), path) >= 0) board.path = path;
    }

    public void putScenes(String dir, Scene[] scenes, int index) {
        List<Scene> list = board.dirs.get(dir);
        if (list == null) board.dirs.put(dir, list = new ArrayList<Scene>());
        list.addAll(Math.max(0, Math.min(index, list.size())), Arrays.asList(scenes));
    }

    public void insertImage(ImageInformationWithUrl image) {
        board.images.add(image);
    }

    /**
     * Only stored for the tests here; the SDK applies this tool state to drawing on the board.
     */
    public void setMemberState(MemberState memberState) {
        this.memberState = memberState;
    }

    public void disableOperations(boolean disable) {
        operationsDisabled = disable;
    }

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Empty here; the SDK recomputes the board's size after its view has been resized.
     */
    public void refreshViewSize() {
    }

    public void setWritable(boolean writable, Promise<Boolean> promise) {
        this.writable = writable;
        settle(promise, writable, null);
    }

    /** Kept only; the stand-in sends no custom events. */
    public void addMagixEventListener(String eventName, EventListener listener) {
        listeners.put(eventName, listener);
    }

    /**
     * Only sets a flag here; no phase change reaches any room callbacks, unlike the SDK's
     * disconnect.
     */
    public void disconnect() {
        disconnected = true;
    }

    public void disconnect(Promise<Object> promise) {
        disconnected = true;
        settle(promise, null, null);
    }

    private <T> void settle(final Promise<T> promise, final T value, final SDKError error) {
        if (promise == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) promise.catchEx(error);
                else promise.then(value);
            }
        });
    }

    // Plain getters for tests.
    public ViewMode getViewMode() { return viewMode; }
    public boolean isOperationsDisabled() { return operationsDisabled; }
    public boolean isWritable() { return writable; }
    public boolean isDisconnected() { return disconnected; }
    public MemberState getMemberState() { return memberState; }
    public List<ImageInformationWithUrl> getImages() { return board.images; }
    public EventListener getMagixEventListener(String eventName) { return listeners.get(eventName); }
}
