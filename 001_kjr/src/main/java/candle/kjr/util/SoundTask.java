/*
 * Runs sound playback on one background thread. Callers queue SoundObject items through addSound,
 * and the thread started by the constructor takes them in arrival order. It plays each one unless
 * the same sound name was requested within the SoundManager interval. WorkQueue holds the items
 * and wakes the thread through its Semaphore whenever an item is pushed, and removeSound takes
 * matching sounds back out before they are reached. stop, also reached through cleanup, clears the
 * thread field and signals the semaphore so that a waiting loop sees the change and exits.
 */
package candle.kjr.util;

import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;

import java.util.Date;
import java.util.Hashtable;

/*
 *  A thread task to manage Sounds.
 *
 *  This forces all sound methods to be single-threaded.
 */
public final class SoundTask implements Runnable {
    static Unit unit = null;
    private WorkQueue myWorkQueue = null;
    private PlayedSoundList playedSoundList = null;
    /**
     * This field doubles as the run flag: run keeps looping only while it is non-null, so stop
     * ends the loop by setting it to null.
     */
    private Thread myThread = null;
    /**
     * Holds the message last passed to shutDown; start clears it.
     */
    private String errStr = null;

    public SoundTask() {
        myThread = null;
        // The comparator is handed to WorkQueue, which ignores it, so items come out in push order
        // whatever their priority.
        myWorkQueue = new WorkQueue(new GreaterPriorityWorkItem());
        playedSoundList = new PlayedSoundList();
        // Starting here means every SoundTask has its worker thread running as soon as
        // construction returns.
        start();
    }

    protected void cleanup() {
        // Because the queue field is set to null below, a second call to cleanup, such as one from
        // finalize, does nothing.
        if (myWorkQueue != null) {
            stop();
            myWorkQueue.cleanup();
            myWorkQueue = null;
            if (playedSoundList != null) {
                playedSoundList.cleanup();
                playedSoundList = null;
            }
        }
    }

    protected void finalize() throws Throwable {
        cleanup();  //make sure all hashtables are dumped
    }

    void addSound(SoundObject soundObject, int priority, String uniqueID) {
        WorkItem wi = new WorkItem(soundObject, priority, uniqueID);
        // Pushing also signals the semaphore, which wakes run if it is blocked waiting for work.
        myWorkQueue.pushNextItem(wi);
    }

    void removeSound(String soundId, String uniqueID) {
        // The removal item carries the sound name as its work object and the group as its ID.
        WorkItem wi = new WorkItem(soundId, 0, uniqueID);
        // Only items still queued are affected; a sound that run has already popped keeps playing.
        myWorkQueue.removeItem(wi);
    }

    public void start() {
        errStr = null;
        myThread = new Thread(this);
        myThread.setName("SoundTask");
        myThread.start();
    }

    public void stop() {
        myThread = null;
        // Without this signal, a run blocked in waitSem would not re-test myThread until the next
        // push.
        myWorkQueue.work.notifySem();
    }

    /*
     *  Processes queued work items until the task is stopped
     */

    public void run() {
        WorkItem wi = null;
        boolean bPause = false;

        while (myThread != null) {
            try {
                //wait on data in workQ
                if (myWorkQueue.isEmpty() || bPause == true) {    //work only if available
                    myWorkQueue.work.waitSem();
                }
                else if ((wi = myWorkQueue.popNextItem()) != null) {      //pull off the q
                    if (wi instanceof WorkItem && wi.workObject != null) {
                        if (wi.workObject instanceof SoundObject) {
                            SoundObject newSoundObject = (SoundObject)wi.workObject;
                            // The check also records the request time, so even a skipped request
                            // pushes the next allowed play further back.
                            if (false == playedSoundList.isRecentlyPlayed(newSoundObject.getSoundName())) {
                                newSoundObject.play();
                            }
                            else {
                                //don't play it as it's been too recent a play
                            }
                        }
                        else if (wi.workObject instanceof WorkState) {
                            WorkState states = (WorkState)wi.workObject;
                            if (states.state == WorkState.PAUSE) {
                                bPause = true;
                            }
                            else if (states.state == WorkState.RESUME) {
                                bPause = false;
                            }
                            else if (states.state == WorkState.CLEAR_WORK_OBJECTS) {
                            }
                        }
                    }
                    wi = null;
                } //else there are no work items
            } catch (Exception e) {
            }
        }
        // This calls stop again, which leaves the semaphore signalled after the loop has ended.
        shutDown(null);
    }

    /*******************************************************************************

             NOT PUBLIC METHODS *
    *******************************************************************************/
    private void shutDown(String message)
    {
        errStr = message;
        if ((message != null) && (myThread != null))
        {
        }
        stop();
    }

    // Inner class used to service work objects
    class WorkState {
        /**
         * State codes that run compares against a WorkState item; CLEAR_WORK_OBJECTS is matched
         * but has no action.
         */
        public static final int IDLE = 0;
        public static final int PAUSE = 1;
        public static final int RESUME = 2;
        public static final int CLEAR_WORK_OBJECTS = 3;
        public int state = IDLE;
        public Object objectType = null;

        public WorkState(int state) {
            this.state = state;
        }

        public WorkState(int state, Object type) {
            this.state = state;
            objectType = type;
        }
    }

    public class WorkItem {
        /**
         * The bounds are not enforced: the constructor and setPriority store any int.
         */
        public static final int MIN_PRIORITY = 0;
        public static final int MAX_PRIORITY = 9999;
        private int priority = MIN_PRIORITY;
        public String uniqueID = null;
        public Object workObject = null;

        public WorkItem(Object work, int priority, String uniqueID) {
            this.priority = priority;
            this.uniqueID = uniqueID;
            workObject = work;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }
    }

    public class PlayedSoundList {
        Hashtable<Object, Object> playedSoundList = null;

        public PlayedSoundList() {
            playedSoundList = new Hashtable<Object, Object>();
        }

        /**
         *  Method to test the last time this sound was asked to be played
         *
         * @param key = String name of sound key to test against last played time
         * @return false if soundkey could be played
         */
        public boolean isRecentlyPlayed(String key) {
            // A null key or a missing map returns false without recording anything, so a sound
            // with no name is never held back.
            boolean bIsRecentlyPlayed = false;
            if (playedSoundList != null && key != null) {
                if (!playedSoundList.isEmpty() && playedSoundList.containsKey(key)) {
                    Date prevTime = (Date)playedSoundList.get(key);
                    //seconds to milliseconds
                    int secInterval = SoundManager.getSoundInterval() * 1000;
                    Date currTime = new Date();
                    // The test includes the limit. With a 2000 ms interval, a request exactly 2000
                    // ms after the stored time still counts as recent.
                    if (currTime.getTime() - prevTime.getTime() <= secInterval) {
                        bIsRecentlyPlayed = true;
                    }
                    else {
                        bIsRecentlyPlayed = false;
                    }
                    playedSoundList.remove(key);          // get rid of if found
                    // The stored time is refreshed on every request, including suppressed ones.
                    // With a 2000 ms interval and requests at 0, 1500 and 3000 ms, both later
                    // requests are suppressed, because each is measured from the one before it.
                    playedSoundList.put(key, new Date());
                }
                else {
                    playedSoundList.put(key, new Date());
                    bIsRecentlyPlayed = false;
                }
            }
            return bIsRecentlyPlayed;
        }


        protected void cleanup() {
            if (playedSoundList != null) {
                // Clearing under the map's lock keeps this from interleaving with other code that
                // locks on the same map.
                synchronized (playedSoundList) {
                    playedSoundList.clear();
                }
                playedSoundList = null;
            }
        }
    }

    public class WorkQueue {
        private Array queue = null;
        public Semaphore work = null;

        private WorkQueue () {
        }

        public WorkQueue (BinaryPredicate theDeclaredCollatingSequence) {
            //theDeclaredCollatingSequence not used
            queue = new Array();
            work = new Semaphore();
        }

        protected void cleanup() {
            if (queue != null) {
                synchronized (queue) {
                    queue.clear();
                }
                queue = null;
            }
        }

        protected void finalize() throws Throwable {
            cleanup();
        }

        public boolean isEmpty() {
            boolean bEmpty = true;
            // Every queue access locks the queue, because pushes come from caller threads while
            // popping happens on the SoundTask thread.
            synchronized (queue) {
                bEmpty = queue.size() == 0 ? true : false;
            }
            return bEmpty;
        }

        // removes and returns the item at the front of the queue
        public WorkItem popNextItem() {
            WorkItem poppedObject = null;
            synchronized (queue) {
                if (queue.size() > 0) {
                    // Taking from the front while pushNextItem appends at the back makes the queue
                    // first in, first out.
                    poppedObject = (WorkItem)queue.popFront();
                }
            }
            return poppedObject;
        }

        public void pushNextItem(WorkItem next) {
            synchronized (queue) {
                if (next != null)
                { ///- push domain object onto the wait list
                    queue.pushBack(next);
                    // Null items are dropped without a signal, so they neither enter the queue nor
                    // wake run.
                    work.notifySem();       //only at push will there be a semaphore notify
                } //else no-op since not valid next item
            }
        }

        /**
         * Removes the queued sounds whose name and ID match removeMe's work object and ID; returns
         * the first of them in the queue, or null.
         */
        public WorkItem removeItem(WorkItem removeMe) {
            WorkItem targetNode = null;
            String removeMeID = removeMe.uniqueID;
            Object removeMeObject = removeMe.workObject;
            synchronized (queue) {
                // Walking from the end means removing an element never shifts the indices of
                // elements not yet visited.
                for (int i = queue.size() - 1; i >= 0; i--) {
                    WorkItem wi = (WorkItem)queue.at(i);
                    if (wi.workObject instanceof SoundObject
                        && removeMeObject.equals(((SoundObject)wi.workObject).getSoundName())
                        && String.valueOf(removeMeID).equals(String.valueOf(wi.uniqueID))) {
                        targetNode = wi;
                        queue.remove(wi);
                    }
                }
            }
            return targetNode;
        }

        protected void clearWork() {
            synchronized (queue) {
                queue.clear();
            }
        }
    }

    /**
     *  Implements a comparator for the sorted collection
     */
    public final class GreaterPriorityWorkItem extends Object implements BinaryPredicate {
        /**
         * Returns true only when x has a strictly higher priority than y; equal priorities and
         * anything that is not a WorkItem give false.
         */
        public boolean execute(Object x, Object y) {
            if (x instanceof WorkItem && y instanceof WorkItem) {
                WorkItem wix = (WorkItem)x;
                WorkItem wiy = (WorkItem)y;
                return (wix.getPriority() > wiy.getPriority());
            }
            return false;
        }
    }

    public class Semaphore {
        /**
         * A single flag instead of a count, so signals sent before anyone waits merge into one.
         */
        private boolean signalled = false;
        Semaphore() {
        }

        public void waitSem () {
            synchronized (this) {
                if (signalled) {
                }
                // The loop re-tests the flag after every wakeup, and an interrupt is ignored, so
                // waitSem returns only after a notifySem.
                while (!signalled) {
                    try {
                        super.wait ();
                    } catch (InterruptedException _ex) {
                    }
                }
                // Consuming the signal makes the next waitSem block until a new notifySem.
                signalled = false;
            } // synchronized
        } // WAIT

        public void notifySem () {
            synchronized (this) {
                if (signalled) {
                }
                signalled = true;
                // notify wakes at most one waiting thread, which matches the single SoundTask
                // consumer.
                super.notify ();
            } // synchronized
        } // SIGNAL

        protected void finalize() throws Throwable {
            // Finalizing the semaphore also cleans up the enclosing SoundTask.
            SoundTask.this.cleanup();
        }
    }
}
