/*
 * Runs a list of child tasks as a single task. Children start in list order, with at most
 * concurrentNum running at once, and a child starts only when every task it depends on has status
 * 384. The queue ends once no child is pending (320) or running (512). No loop drives the
 * scheduling: addTaskChildEvent gives each child a listener that updates the status lists and
 * calls nextTask when the child finishes. Retry, ignore and add rewrite child statuses and then
 * walk up the parent chain so that ancestors' statuses and lists stay consistent. Those walks cast
 * each parent to AbsTaskQueue, so any queue's parent must be one.
 */
package com.welretra.tools.taskqueue.abs;

import com.welretra.tools.taskqueue.exception.IllegalOperationException;
import com.welretra.tools.taskqueue.interf.ITask;
import com.welretra.tools.taskqueue.interf.ITaskListener;
import com.welretra.tools.taskqueue.interf.ITaskQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The result lists follow child statuses. A child goes into list_success at 384, into list_fail
 * when status & 0x110 == 272 (272 or 273), and into list_break when status & 0x120 == 288 (288,
 * 289 or 290). The retry paths take it back out.
 */
public abstract class AbsTaskQueue extends AbsBaseTask implements ITaskQueue {
    /**
     * When true, every add, remove, child result, retry and ignore ends with saveParameterToLocal.
     */
    public boolean autoSave=false;
    /**
     * Sum of the weights of the tasks in list, raised in _addTaskAt and lowered in removeTask.
     * With weights 1 and 3, a finished task contributes at most 25 and 75 in _getProgress.
     */
    public float weightTotal=0;
    /**
     * The default of 1 runs children one after another; nextTask treats zero or a negative value
     * as no limit.
     */
    public AtomicInteger concurrentNum=new AtomicInteger(1);
    /**
     * nextTask scans this list from the front, so earlier tasks get free slots first.
     */
    public final ArrayList<ITask> list=new ArrayList<ITask>();
    public final ArrayList<ITask> list_fail=new ArrayList<>();
    public final ArrayList<ITask> list_break=new ArrayList<>();
    public final ArrayList<ITask> list_success=new ArrayList<>();
    /**
     * Children started by nextTask and not yet finished. Stop, pause and resume act only on these,
     * and their live progress feeds _getProgress.
     */
    public final ArrayList<ITask> list_current=new ArrayList<>();
    /**
     * Gets each child event after the queue has updated its own lists; may be null.
     */
    public ITaskListener<ITask> taskListenerOfChild;
    /**
     * Set together with mLastErrorCode only when a failing child newly enters list_fail, and
     * handed to onPreFail/onFail when the queue ends with failures.
     */
    public Throwable mLastError;
    public String mLastErrorCode;

    /**
     * 获得子任务列表
     * @return 子任务列表
     */
    @Override
    public List<ITask> getList() {
        // Returns the field itself, so edits made through it skip weightTotal and the child
        // listener setup.
        return list;
    }

    /**
     * 对任务添加回调事件
     * @param task1 子任务
     */
    public final void addTaskChildEvent(final ITask task1) {
        task1.setHide(false);
        // Replaces whatever listener the child had; removeTask sets it back to null so a removed
        // child stops driving this queue.
        task1.setListener(new ITaskListener<ITask>() {

            @Override
            public void onStart(ITask task) {
                task.setHide(false);
                // 512 is the status nextTask counts as running, so the queue cannot end while this
                // child holds it.
                task.setStatus(512);
                task.setHide(true);
                if(taskListenerOfChild!=null) {
                    taskListenerOfChild.onStart(task);
                }
            }

            @Override
            public void onSuccess(ITask task, Object r) {
                AbsTaskQueue.this.onChildSuccess(task,r);
            }

            @Override
            public void onProgress(ITask task, int progress) {
                AbsTaskQueue.this.onChildProgress(task,progress);
            }

            @Override
            public void onIgnore(ITask task) {
                task.setHide(false);
                // 289 & 0x120 == 288, so the child lands in list_break; unlike a plain 288, it
                // never makes nextTask pass the queue to its parent.
                task.setStatus(289);
                task.setHide(true);
                if (!list_break.contains(task)) {
                    list_break.add(task);
                }
                if (list_current.contains(task)) {
                    list_current.remove(task);
                }
                if (autoSave) {
                    saveParameterToLocal();
                }
                if(taskListenerOfChild!=null) {
                    taskListenerOfChild.onIgnore(task);
                }
                nextTask();
            }

            @Override
            public void onFail(ITask task,Throwable error,String code,String msg) {
                task.setHide(false);
                task.setStatus(272);
                task.setHide(true);
                // The contains check keeps a repeated onFail from adding the child twice and from
                // overwriting the recorded error.
                if (!list_fail.contains(task)) {
                    list_fail.add(task);
                    mLastError=error;
                    mLastErrorCode=code;
                }
                if (list_current.contains(task)) {
                    list_current.remove(task);
                }
                if (autoSave) {
                    saveParameterToLocal();
                }
                if(taskListenerOfChild!=null) {
                    taskListenerOfChild.onFail(task,error,code,msg);
                }
                // Calling nextTask here frees the finished child's slot, so the next pending child
                // starts or the queue ends.
                nextTask();
            }

            @Override
            public void onStop(ITask task) {
                if(taskListenerOfChild!=null) {
                    taskListenerOfChild.onStop(task);
                }
            }

            @Override
            public void onSizeChange(ITask task) {
                if(taskListenerOfChild!=null) {
                    taskListenerOfChild.onSizeChange(task);
                }
            }

            @Override
            public void onResume(ITask task) {
                if(taskListenerOfChild!=null) {
                    taskListenerOfChild.onResume(task);
                }
            }

            @Override
            public void onRetry(ITask task) {

            }

            @Override
            public void onPause(ITask task) {
                if(taskListenerOfChild!=null) {
                    taskListenerOfChild.onPause(task);
                }
            }

            @Override
            public boolean onEvent(ITask task, ITask sub, Object data) {
                //把子任务事件派发给子任务监听器
                if(taskListenerOfChild!=null) {
                    return taskListenerOfChild.onEvent(task, sub, data);
                }
                return false;
            }

            @Override
            public void onDepend(ITask task, ITask[] onLineTheseTasks) {
                if(taskListenerOfChild!=null) {
                    taskListenerOfChild.onDepend(task,onLineTheseTasks);
                }
                // Runs after the child listener has seen the event; onChildDepend is an empty hook
                // that subclasses may override.
                onChildDepend(task,onLineTheseTasks);
            }
        });
        task1.setHide(true);
    }

    /**
     * 子任务成功回调
     * @param task 子任务
     * @param result 返回结果
     */
    public final void onChildSuccess(ITask task,Object result){
        task.setHide(false);
        // 384 is the status nextTask accepts as a satisfied dependency.
        task.setStatus(384);
        task.setHide(true);
        if (!list_success.contains(task)) {
            list_success.add(task);
        }
        if (list_current.contains(task)) {
            list_current.remove(task);
        }

        //自动把因依赖失败或忽略的对应任务重新放回待开始状态
        List<ITask> _parents=task.getDependChildren();
        // Only dependents at 273 or 290 are reopened, which are the statuses nextTask gives when a
        // dependency failed or was ignored. Once at 320 and out of list_fail and list_break, the
        // nextTask call below can start them.
        for(ITask _parent:_parents){
            if(_parent.getStatus()==273||_parent.getStatus()==290){
                _parent.setHide(false);
                _parent.setStatus(320);
                _parent.setHide(true);
                if(list_fail.contains(_parent)){
                    list_fail.remove(_parent);
                }
                if(list_break.contains(_parent)){
                    list_break.remove(_parent);
                }
            }
        }
        if (autoSave) {
            this.saveParameterToLocal();
        }
        if(taskListenerOfChild!=null) {
            taskListenerOfChild.onSuccess(task,result);
        }
        // Runs last, so dependents reopened above are already eligible in this pass.
        nextTask();
    }

    /**
     * 子任务进度回调刷新
     * @param task 子任务
     * @param progress 当前子任务进度
     */
    public final void onChildProgress(ITask task,int progress){
        //更新任务进度
        if(taskListenerOfChild!=null) {
            taskListenerOfChild.onProgress(task,progress);
        }
        onProgress(_getProgress());
    }

    /**
     * 获得队列整体总进度
     * @return 按权重计算的总进度
     */
    public final int _getProgress(){
        // Each share is truncated separately. With weightTotal 4, a finished weight-1 task adds
        // (int)(1/4*100)=25 and a running weight-3 task at 40 adds (int)(3/4*40)=30, total 55.
        // Three finished tasks of weight 1 give 33+33+33=99. Failed and ignored children add
        // nothing.
        int progress=0;
        //已成功列表里的任务进度已100为准
        for(ITask task:list_success){
            progress+=(int)(task.getWeight()/weightTotal*100);
        }
        //正在执行列表里的任务实时叠加
        for (ITask task:list_current){
            progress+=(int)(task.getWeight()/weightTotal*task.getProgress());
        }
        return progress;
    }

    @Override
    public synchronized void addTask(ITask task,float weight) {
       // Appends with hide false, so the new task's status is pushed up to the ancestors.
       _addTask(task,weight,false);
    }

    /**
     * 内部添加方法
     * @param task 任务
     * @param weight 权重
     * @param hide 为true时不向父队列传递新任务的状态
     */
    public synchronized void _addTask(final ITask task,float weight,boolean hide){
        _addTaskAt(list.size(),task,weight,hide);
    }

    public final void onSizeChange() {
        // Reports to this queue's own listener, not to taskListenerOfChild.
        if (taskListener != null) {
            taskListener.onSizeChange(this);
        }
    }

    @Override
    public synchronized void addTaskAt(int index, ITask task, float weight) {
        _addTaskAt(index,task,weight,false);
    }

    public synchronized void _addTaskAt(int index, ITask task, float weight,boolean hide) {
        // A task can belong to one queue only; setParent happens before the contains check, and
        // index must be between 0 and list.size().
        if(task.isHasParent()){
            throw new IllegalOperationException("duplicate add!");
        }
        task.setParent(this);
        if (list.contains(task)) {
            return;
        }
        task.setHide(false);
        // The task is stopped, and a 512 status is turned into 320, so a task that was running
        // elsewhere starts over here instead of counting as running.
        task.stop();
        if(task.getStatus()==512){//执行中的任务重置为待开始状态
            task.setStatus(320);
        }
        task.setWeight(weight);
        list.add(index,task);
        weightTotal += weight;
        // The listener is attached before the autoSave and start steps, so any callback from here
        // on updates this queue's lists.
        this.addTaskChildEvent(task);
        if (autoSave) {
            task.saveParameterToLocal();
            this.saveParameterToLocal();
        }
        task.setHide(true);
        onSizeChange();
        // A started queue may start the task at once. Otherwise the new status is pushed up
        // starting from this queue: 320 reopens this queue and finished ancestors, and 273 (273 &
        // 0x110 == 272) turns succeeded or ignored ones into failed.
        if (this.isStarted()) {
            nextTask();
        }else{//任务组未启动时新增加任务，需要把新加入任务的状态传递给父组
            if(!hide){
                if(task.getStatus()==320){
                    pendingParentSatatus(this);
                }else if((task.getStatus()&0x110)==272){
                    failParentSatatus(this,task.getStatus());
                }else if((task.getStatus()&0x120)==288){
                    ignoreParentSatatus(this,task.getStatus());
                }
            }
        }
    }

    @Override
    public synchronized boolean removeTask(ITask task) {
      // Uses noticeChange true, so the size listener fires.
      return   removeTask(task, true);
    }

    public final boolean removeTask(ITask task,boolean noticeChange) {
        // Gives false for a null task and true for one not in the list; otherwise it gives
        // list.remove's result.
        boolean r=false;
        if (task != null) {
            if (!list.contains(task)) {
                return true;
            }
            task.setHide(false);
            // The listener is detached before the child is stopped.
            task.setListener(null);
            if (task.isStarted()) {
                task.stop();
                // A started child is set back to 320 so it leaves here as pending.
                task.setStatus(320);
            }
            weightTotal -= task.getWeight();
            // Only the first matching list is checked, in the order success, fail, break.
            if (list_success.contains(task)) {
                list_success.remove(task);
            } else if (list_fail.contains(task)) {
                list_fail.remove(task);
            } else if (list_break.contains(task)) {
                list_break.remove(task);
            }
            task.setHide(false);
            r=list.remove(task);
            task.setParent(null);
            // With autoSave, the removed task's saved parameters and its clearDistFile output are
            // also cleared.
            if(autoSave) {
                saveParameterToLocal();
                task.clearParameterFromLocal();
                task.clearDistFile();
            }
            // A running child's slot frees up, and nextTask fills it.
            if (list_current.contains(task)) {
                list_current.remove(task);
                if(noticeChange) {
                    onSizeChange();
                }
                nextTask();//当前任务被删除后自动开始下一个
            } else {
                if(noticeChange) {
                    onSizeChange();
                }
            }
        }
        return r;
    }

    @Override
    public synchronized ITask removeTask(int index) {
        return removeTask(index,true);
    }
    public final ITask removeTask(int index,boolean noticeChange) {
        // A bad index throws before anything changes.
        ITask task = list.get(index);
        removeTask(task,noticeChange);
        return task;
    }

    @Override
    public synchronized boolean removeAllTask() {
        // Removes from the front with noticeChange false, so onSizeChange fires once at the end;
        // the result is always false.
        while (list.size()>0){
            removeTask(0,false);
        }
        onSizeChange();
        return false;
    }

    @Override
    public synchronized float getTaskWeight(int index) {
        // A bad index throws; 0 comes back only for a null element.
        ITask task = list.get(index);
        if (task != null) {
            return task.getWeight();
        }
        return 0;
    }

    @Override
    public synchronized ITask getTaskById(int id) {
        // First task whose id matches, or null.
        for(ITask task:list){
            if(task.getId()==id){
                return task;
            }
        }
        return null;
    }

    @Override
    public synchronized ITask getTask(int index) {
        return list.get(index);
    }

    @Override
    public synchronized int getTaskIndex(ITask task) {
        return  list.indexOf(task);
    }

    @Override
    public synchronized void retry(int index,int... status) {
        AbsTaskQueue.this.retry(list.get(index),status);
    }

    @Override
    public synchronized void retry(ITask task,int... status) {
        // Propagates upward only when retrySatatus actually reset the task.
        if (task != null && retrySatatus(task,status)) {
            retryParentSatatus(this);
        }
    }


    /**
     * Walks from the given queue to the root. Each ancestor that is neither running nor pending
     * goes back to 320 and leaves its parent's result lists. At the root the queue is started if
     * needed and nextTask runs. Example: a child fails, its queue is 272 in the root's list_fail;
     * retrying the child resets that queue to 320, and the root's nextTask then starts it.
     */
    public final void retryParentSatatus(AbsTaskQueue parent_) {
        if(parent_.isHasParent()){
            AbsTaskQueue parent=(AbsTaskQueue)parent_.getParent();
            if(parent_.getStatus()!=512&&parent_.getStatus()!=320) {
                parent_.setHide(false);
                //重置状态
                parent_.setStatus(320);
                parent_.setHide(true);
                if (parent.list_fail.contains(parent_)) {
                    parent.list_fail.remove(parent_);
                }
                if (parent.list_break.contains(parent_)) {
                    parent.list_break.remove(parent_);
                }
                if (parent.list_success.contains(parent_)) {
                    parent.list_success.remove(parent_);
                }
                if(parent.taskListenerOfChild!=null){
                    parent.taskListenerOfChild.onRetry(parent_);
                }
            }
            // Only the root calls nextTask; reset inner queues are at 320 and get started by their
            // own parent's nextTask.
            retryParentSatatus(parent);
        }else{
            if (parent_.autoSave) {
                parent_.saveParameterToLocal();
            }
            if(!parent_.isStarted()) {
                parent_.onPreStart();
                parent_.onStart();
            }
            parent_.nextTask();
        }
    }


    /**
     * Same reset walk as retryParentSatatus, but without onRetry and without starting the root.
     */
    public final void pendingParentSatatus(AbsTaskQueue parent_) {
        if(parent_.isHasParent()){
            AbsTaskQueue parent=(AbsTaskQueue)parent_.getParent();
            if(parent_.getStatus()!=512&&parent_.getStatus()!=320) {
                parent_.setHide(false);
                parent_.setStatus(320);
                parent_.setHide(true);
                if (parent.list_fail.contains(parent_)) {
                    parent.list_fail.remove(parent_);
                }
                if (parent.list_break.contains(parent_)) {
                    parent.list_break.remove(parent_);
                }
                if (parent.list_success.contains(parent_)) {
                    parent.list_success.remove(parent_);
                }
            }
            pendingParentSatatus(parent);
        }else{
            if (parent_.autoSave) {
                parent_.saveParameterToLocal();
            }
        }
    }

    public final void failParentSatatus(AbsTaskQueue parent_,int status_) {
        if(parent_.isHasParent()){
            AbsTaskQueue parent=(AbsTaskQueue)parent_.getParent();
            // Only ancestors at 384 or in the 288 family take status_. Pending or running ones are
            // left as they are, but the walk still continues upward.
            if(parent_.getStatus()==384||(parent_.getStatus()&0x120)==288) {
                parent_.setHide(false);
                parent_.setStatus(status_);
                parent_.setHide(true);
                if (!parent.list_fail.contains(parent_)) {
                    parent.list_fail.add(parent_);
                }
                if (parent.list_break.contains(parent_)) {
                    parent.list_break.remove(parent_);
                }
                if (parent.list_success.contains(parent_)) {
                    parent.list_success.remove(parent_);
                }
            }
            failParentSatatus(parent,status_);
        }else{
            if (parent_.autoSave) {
                parent_.saveParameterToLocal();
            }
        }
    }

    public final void ignoreParentSatatus(AbsTaskQueue parent_,int status_) {
        if(parent_.isHasParent()){
            AbsTaskQueue parent=(AbsTaskQueue)parent_.getParent();
            // Only ancestors at 384 are changed; a failed ancestor keeps its failure.
            if(parent_.getStatus()==384) {
                parent_.setHide(false);
                parent_.setStatus(status_);
                parent_.setHide(true);
                if (!parent.list_break.contains(parent_)) {
                    parent.list_break.add(parent_);
                }
                if (parent.list_success.contains(parent_)) {
                    parent.list_success.remove(parent_);
                }
            }
            ignoreParentSatatus(parent,status_);
        }else{
            if (parent_.autoSave) {
                parent_.saveParameterToLocal();
            }
        }
    }

    public final boolean containStatus(int[] status,int value){
        // Linear search with exact equality, so masked status families are not matched.
        for(int _value:status){
            if(_value==value){
                return true;
            }
        }
        return false;
    }

    public final int[] coverInts(int[] status1){
        int[] values;
        // Null or empty means the defaults: 272 and 273 from the fail family and 288, 289 and 290
        // from the break family. Success (384) is retried only when passed explicitly.
        if(status1==null||status1.length==0){
            values=new int[]{272, 273, 288, 289, 290};
        }else{
            values=status1;
        }
        return values;
    }


    /**
     * The result is true only when _parent itself was reset. Its children are reset through the
     * nested queue's own lists, while its dependencies are reset through this queue's lists, with
     * the same values. No recursion happens when _parent is not in values.
     */
    public final boolean retrySatatus(ITask _parent,int... status) {
        int[] values=coverInts(status);
        boolean r=false;
        if(_parent.getStatus()!=512&&_parent.getStatus()!=320&&containStatus(values,_parent.getStatus())) {
            r=true;
            _parent.setHide(false);
            _parent.setStatus(320);
            _parent.setHide(true);
            if (list_fail.contains(_parent)) {
                list_fail.remove(_parent);
            }
            if (list_break.contains(_parent)) {
                list_break.remove(_parent);
            }
            if (list_success.contains(_parent)) {
                list_success.remove(_parent);
            }
           if(taskListenerOfChild!=null){
            taskListenerOfChild.onRetry(_parent);
           }
           if(_parent instanceof AbsTaskQueue){
                AbsTaskQueue queue=(AbsTaskQueue)_parent;
                for(ITask task:queue.list){
                    queue.retrySatatus(task,values);
                }
            }
            List<ITask> myDepends=_parent.getDepends();
            for(ITask _depend:myDepends){
                //同时重试所依赖的任务
                retrySatatus(_depend,values);
            }
        }
       return r;
    }

    @Override
    public synchronized  void ignore(int index) {
        AbsTaskQueue.this.ignore(list.get(index));
    }
    @Override
    public synchronized  void ignore(ITask _parent) {
        boolean _continue=false;
        if (_parent != null) {
                    // 289 or 290 becomes a plain 288 with no list changes, so at the end of
                    // nextTask this queue is passed to its parent's ignore.
                    if (_parent.getStatus() == 290||_parent.getStatus()==289) {
                        _parent.setHide(false);
                        _parent.setStatus(288);
                        _parent.setHide(true);
                        if (taskListenerOfChild != null) {
                            taskListenerOfChild.onIgnore(_parent);
                        }
                        return;
                    }
                // Only pending or running tasks are ignored here; any other status is left
                // unchanged.
                if (_parent.getStatus() == 320 || _parent.getStatus() == 512) {
                    _parent.setHide(false);
                    if (_parent.getStatus() == 512) {
                        _parent.stop();
                        if (list_current.contains(_parent)) {
                            list_current.remove(_parent);
                        }
                        _continue=true;
                    }
                    _parent.setStatus(288);
                    _parent.setHide(true);
                    // Added without a contains check.
                    list_break.add(_parent);
                    if(_parent instanceof AbsTaskQueue){
                        AbsTaskQueue parent_=(AbsTaskQueue)_parent;
                        ingoreAllStatus(parent_);
                    }
                    if (autoSave) {
                        this.saveParameterToLocal();
                    }
                    if (taskListenerOfChild != null) {
                        taskListenerOfChild.onIgnore(_parent);
                    }
                    // nextTask runs only if a running task was stopped, since a pending one held
                    // no slot.
                    if(_continue) {
                        nextTask();
                    }
                }
        }
    }

    /**
     * Marks pending or running descendants as 288 and moves them to their own queue's list_break.
     * Other statuses are left alone, and the walk always goes into nested queues whatever their
     * own status.
     */
    public final void ingoreAllStatus(AbsTaskQueue parent_) {
        for(ITask task:parent_.list){
            if(task.getStatus()==320||task.getStatus()==512) {
                 task.setHide(false);
                 task.setStatus(288);
                 task.setHide(true);
                 if (parent_.list_current.contains(task)) {
                     parent_.list_current.remove(task);
                 }
                parent_.list_break.add(task);
            }
            if(task instanceof AbsTaskQueue){
                AbsTaskQueue parent=(AbsTaskQueue)task;
                ingoreAllStatus(parent);
            }
        }
    }


    @Override
    public synchronized  int getTaskStatus(int index) {
        // A bad index throws; 256 comes back only for a null element.
        ITask task=list.get(index);
        if(task!=null){
            return task.getStatus();
        }
        return 256;
    }

    @Override
    public int getTaskStatus(ITask task) {
        // Not synchronized, unlike the index version; 256 for null.
        if (task != null) {
            return task.getStatus();
        }
        return 256;
    }

    @Override
    public void setListenerOfChild(ITaskListener listener) {
        taskListenerOfChild = listener;
    }

    @Override
    public synchronized void retryAll(int... status) {
        // An empty queue goes straight through start and success, so a retry cannot leave it in a
        // failed state.
        if (list.size() == 0) {
            //当前组里面没有任务 ，直接reset状态
            this.onPreStart();
            this.onStart();
            this.onPreSuccess();
            this.onSuccess(null);
            return;
        }
        int[] values=coverInts(status);
        boolean r=false;
        // Every matching child is reset before the single upward walk, which then starts the root.
        for (ITask task : list) {
            if(retrySatatus(task,values)) {
                r=true;
            }
        }
        if(r) {
            retryParentSatatus(this);
        }
    }

    @Override
    public void startImpl() {
        //当前组里面没有任务，直接成功
        if (list.size() == 0) {
            this.onPreStart();
            this.onStart();
            this.onPreSuccess();
            this.onSuccess(null);
            return;
        }
        onPreStart();
        onStart();
        nextTask();
    }

    public final void nextTask() {
        //队列中是否已没有待开始或执行中的任务
        boolean isEnd=true;
        for (int i = 0; i < list.size(); i++) {
            ITask task = list.get(i);
            if (task.getStatus() == 320) {
                isEnd=false;
                // Example: with concurrentNum 2 and tasks A, B, C at 320, A and B start and fill
                // list_current. At C the check fails and the loop breaks.
                if(list_current.size()<concurrentNum.get()||concurrentNum.get()<=0) {//保证同时允许concurrentNum个子任务异步线程执行
                    boolean ignore=true;
                    // A task with no dependencies starts right away, because the local flag named
                    // ignore stays true and means the task is ready.
                    for (ITask dependTask : task.getDepends()) {
                        if(dependTask.getStatus()==384){
                            continue;
                        }else if((dependTask.getStatus()&0x110)==272){
                            task.setHide(false);//顺着状态传递
                            if(!list_fail.contains(dependTask)){
                                list_fail.add(dependTask);
                            }
                            task.setStatus(273);
                            task.setHide(true);
                            if (autoSave) {
                                this.saveParameterToLocal();
                            }
                            if(taskListenerOfChild!=null) {
                                taskListenerOfChild.onFail(task,null,"","");
                            }
                            // The pass restarts from the first task because statuses changed in
                            // the middle of the scan.
                            nextTask();//跳出循环重新走
                            return;
                        }else if((dependTask.getStatus()&0x120)==288){
                            task.setHide(false);//顺着状态传递
                            if(!list_break.contains(dependTask)){
                                list_break.add(dependTask);
                            }
                            task.setStatus(290);
                            task.setHide(true);
                            if (autoSave) {
                                this.saveParameterToLocal();
                            }
                            if(taskListenerOfChild!=null) {
                                taskListenerOfChild.onIgnore(task);
                            }
                            nextTask();
                            return;
                        }else{
                            // A dependency that is pending or running keeps the task at 320, which
                            // holds isEnd false, so the queue waits.
                            ignore=false;
                            break;
                        }
                    }
                    if(ignore){
                        //如果依赖条件满足
                        list_current.add(task);
                        task.setHide(false);
                        task.start();
                        task.setHide(true);
                    }
                } else {
                    // Once all slots are full the scan stops; isEnd is already false, and later
                    // tasks are gathered on a later pass.
                    break;
                }
            } else if (task.getStatus() == 512) {
                isEnd=false;
            }else if ((task.getStatus()&0x110)==272) {
                if (!list_fail.contains(task)) {
                    list_fail.add(task);
                }
            } else if (task.getStatus()==384) {
                if (!list_success.contains(task)) {
                    list_success.add(task);
                }
            } else if ((task.getStatus()&0x120)==288) {
                if (!list_break.contains(task)) {
                    list_break.add(task);
                }
            }
        }
        //本队列全部任务结束了
        if(isEnd){
            // If any child has a plain 288 status, this queue is handed to the parent's ignore, and
            // it returns without firing onBreak. Children in 289 or 290 do not trigger this.
            list_current.clear();
            // Failure wins over break, which wins over success.
            if (list_fail.size() > 0) {
                this.onPreFail(mLastError,mLastErrorCode,"queque fail.");
                this.onFail(mLastError,mLastErrorCode,"queque fail.");
            } else if (list_break.size() > 0) {
                for(ITask ignore:list_break){
                    if(ignore.getStatus()==288&&isHasParent()) {//中断状态交给父组处理
                        getParent().ignore(this);
                        return;
                    }
                }
                this.onPreBreak();
                this.onBreak();
            } else {
                this.onPreSuccess();
                this.onSuccess(null);
            }
        }
    }

    @Override
    public void stopImpl() {
        // list_current is not cleared here, so stopped children still take slots in nextTask.
        if(list_current.size()>0) {
            for(ITask task:list_current){
                task.setHide(false);
                task.stop();
                task.setHide(true);
            }
        }
        onStop();
    }

    @Override
    public void pauseImpl() {
        if(list_current.size()>0) {
            // Pauses only the running children; pending ones stay at 320.
            for(ITask task:list_current){
                task.setHide(false);
                task.pause();
                task.setHide(true);
            }

        }
        onPause();
    }

    @Override
    public void resumeImpl() {
        if(list_current.size()>0) {
            // Resumes only the children still in list_current.
            for(ITask task:list_current){
                task.setHide(false);
                task.resume();
                task.setHide(true);
            }
        }
        onResume();
    }

    @Override
    public void setConcurrentNum(int threadNum) {
        // Takes effect on the next nextTask call; lowering it does not stop children that are
        // already running.
        this.concurrentNum.set(threadNum);
    }

    @Override
    public int getConcurrentNum() {
        return this.concurrentNum.get();
    }

    /**
     * Empty hook called after onDepend is passed to the child listener.
     */
    public void onChildDepend(ITask task, ITask[] onLineTheseTasks) {

    }

    /**
     * Empty hook called just before onFail, with the same error, code and message.
     */
    public void onPreFail(Throwable throwable,String code, String msg) {

    }

    /**
     * Empty hook called just before onSuccess when the queue finishes or is empty.
     */
    public void onPreSuccess() {

    }

    /**
     * Empty hook called just before onBreak.
     */
    public void onPreBreak() {

    }

    /**
     * Empty hook called just before onStart, by startImpl, retryAll and the root step of
     * retryParentSatatus.
     */
    public void onPreStart() {

    }
}
