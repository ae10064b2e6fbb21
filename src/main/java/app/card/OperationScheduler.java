/*
 * Runs an operation's process method through ThreadPoolManager: BaseCardOperation instances go to
 * executeInsSingle and all others go to executeSingle.
 */
package app.card;

import com.xiaomi.voiceassist.baselibrary.utils.ThreadPoolManager;

public class OperationScheduler {
    public static void schedule(Operation operation) {
        if(operation instanceof BaseCardOperation){
            ThreadPoolManager.executeInsSingle(new RunnableOperation(operation));
        } else{
            ThreadPoolManager.executeSingle(new RunnableOperation(operation));
        }
    }

    /**
     * Adapts an Operation to Runnable so the executors can call process.
     */
    public static class RunnableOperation implements Runnable {
        public Operation operation;
        public RunnableOperation(Operation operation) {
            this.operation = operation;
        }
        @Override
        public void run() {
            operation.process();
        }
    }
}
