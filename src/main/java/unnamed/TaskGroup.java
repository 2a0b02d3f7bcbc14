/*
 * Runs child tasks as a weighted queue. Each inserted child gets a listener that turns its events
 * into status values, moves it between the active, completed, failed and pending lists, and calls
 * scheduleNext after every result, error or finish. scheduleNext starts waiting children up to the
 * concurrency cap once their dependencies reach 0x180. When none is waiting or running, it fails,
 * succeeds or completes the group. Rollback methods return children and their ancestors to 0x140
 * and restart the root group.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class TaskGroup extends AbstractTask implements WidgetGroup {

	protected boolean dispatching = false;
	
	// total weight, to split percentage of progress.
	private float totalWeight = 0f;
	
	/**
	 * Cap on active tasks, default 1; scheduleNext applies it only when above 0, so 0 or a
	 * negative value lets every ready task start at once.
	 */
	private AtomicInteger maxConcurrent = new AtomicInteger(1);
	
	/**
	 * The tasks can be items、groups or task boxes.
	 *
	 * */
	protected final ArrayList<Widget> tasks = new ArrayList<Widget>();
	
	/**
	 * failed tasks.
	 * 
	 * */
	private final ArrayList<Widget> failed = new ArrayList<Widget>();
	
	/**
	 * failure of the first failed task.
	 * 
	 * */
	private Throwable failure;
	
	/**
	 * Holds the code argument of a child error, not its message; it and failure are overwritten
	 * whenever a task not yet in failed reports an error.
	 */
	private String failMessage;
	
	/**
	 * pending tasks.
	 * */
	private final ArrayList<Widget> pending = new ArrayList<Widget>();
	
	/**
	 * completed tasks.
	 * 
	 * */
	private final ArrayList<Widget> completed = new ArrayList<Widget>();
	
	/**
	 * The running tasks.
	 * 
	 * */
	private final ArrayList<Widget> active = new ArrayList<Widget>();
	
	@Override
	public List<Widget> getChildList() {
		return tasks;
	}
	
	protected WidgetCallback<Widget> childCallback;
	
	/**
	 * 主要处理进度，更新状态，切换顺序和异常处理。
	 * */
	private void attachListener(Widget task){
		// Unlocks the child so setListener does not throw; the callback below maps child events to
		// status and list changes and forwards each to childCallback when set.
		task.setEnabled(false);
		task.setListener(new WidgetCallback<Widget>() {
			
			@Override
			public void onResult(Widget task, Object data) {
				onChildComplete(task, data);
			}
			
			@Override
			public void onDestroy(Widget task) {
				if(childCallback!=null){
					childCallback.onDestroy(task);
				}
			}
			
			@Override
			public void onStart(Widget task) {
				task.setEnabled(false);
				// A started child becomes 0x200; the unlock, set, lock sequence is needed because
				// setVisibility throws on a locked task.
				task.setVisibility(0x200);
				task.setEnabled(true);
				if(childCallback!=null){
					childCallback.onStart(task);
				}
			}
			
			@Override
			public void onResume(Widget task) {
				if(childCallback!=null){
					childCallback.onResume(task);
				}
			}
			
			@Override
			public void onProgress(Widget task, int progress) {
				onChildProgress(task, progress);
			}
			
			@Override
			public void onPause(Widget task) {
				if(childCallback!=null){
					childCallback.onPause(task);
				}
			}
			
			@Override
			public void onError(Widget task, Throwable e, String code, String message) {
				task.setEnabled(false);
				// Any child error becomes 0x110 whatever its code; the task joins failed once and
				// leaves active, and scheduleNext may then start another task or finish the group.
				task.setVisibility(0x110);
				task.setEnabled(true);
				if(!failed.contains(task)){
					failed.add(task);
					failure = e;
					failMessage = code;
				}
				if(active.contains(task)){
					active.remove(task);
				}
				if(dispatching){
					TaskGroup.this.invalidate();
				}
				if(childCallback!=null){
					childCallback.onError(task, e, code, message);
				}
				// 再次调度。
				scheduleNext();
			}
			
			@Override
			public void onFinish(Widget task) {
				task.setEnabled(false);
				// A child that called succeed gets 0x121 and goes to pending, not completed, which
				// later makes the group succeed or hand work upward instead of completing.
				task.setVisibility(0x121);
				task.setEnabled(true);
				if(!pending.contains(task)){
					pending.add(task);
				}
				if(active.contains(task)){
					active.remove(task);
				}
				if(dispatching){
					TaskGroup.this.invalidate();
				}
				if(childCallback!=null){
					childCallback.onFinish(task);
				}
				// 再次调度。
				scheduleNext();
			}

			@Override
			public void onChildrenChanged(Widget s, Widget[] newChilds) {
				if(childCallback!=null){
					childCallback.onChildrenChanged(s, newChilds);
				}
				onChildrenAdded(s, newChilds);
			}

			@Override
			public boolean shouldReplace(Widget task, Widget newTask, Object newData) {
				return childCallback != null? childCallback.shouldReplace(task, newTask, newData):false;
			}

			@Override
			public void onRefresh(Widget task) {
				if(childCallback!=null){
					childCallback.onRefresh(task);
				}
			}
			
			@Override
			public void onInit(Widget task) {
			}
		});
		task.setEnabled(true);
	}

	protected void onChildrenAdded(Widget s, Widget[] newChilds) {
		
	}
	
	private void onChildComplete(Widget task, Object data){
		task.setEnabled(false);
		// 0x180 is the only dependency status scheduleNext treats as satisfied.
		task.setVisibility(0x180);
		task.setEnabled(true);
		if(!completed.contains(task)){
			completed.add(task);
		}
		if(active.contains(task)){
			active.remove(task);
		}
		// Dependents blocked by this task's earlier failed or pending state (0x111 or 0x122)
		// return to 0x140 and leave failed and pending, so the scheduleNext call below reconsiders
		// them.
		for(Widget dip: task.getAllChildren()){
			if(dip.getHeight()==0x111||dip.getHeight()==0x122){ // fail and pending
				dip.setEnabled(false);
				dip.setVisibility(0x140);// waiting
				dip.setEnabled(true);
				if(failed.contains(dip)){
					failed.remove(dip);
				}
				if(pending.contains(dip)){
					pending.remove(dip);
				}
			}
		}
		if(dispatching){
			invalidate();
		}
		if(childCallback!=null){
			childCallback.onResult(task, data);
		}
		// 再次调度。
		scheduleNext();
	}
	
	private void onChildProgress(Widget task, int newProgress){
		if(childCallback!=null){
			childCallback.onProgress(task, newProgress);
		}
		// 重新计算总进度。
		setProgress(computeProgress());
	}
	
	/**
	 * Sums each completed task's weight share times 100 and each active task's level times its
	 * share, truncating each term. Example: weights 1 and 3 give totalWeight 4; the first
	 * completed adds (int)(0.25*100)=25, the second active at level 40 adds (int)(40*0.75)=30,
	 * total 55.
	 */
	private int computeProgress(){
		int finished = 0;
		int progress = 0;
		for(Widget item: completed){
			finished += (int)(item.getAlpha()/totalWeight*100);
		}
		for(Widget task: active){
			float percents = task.getAlpha()/totalWeight;
			progress += (int)(task.getLevel()*percents);
		}
		return finished + progress;
	}

	/**
	 * Appends the task at the end with weight factor and force false.
	 */
	@Override
	public synchronized void setChildWeight(Widget task, float factor){
		this.appendTask(task, factor, false);
	}

	protected synchronized void appendTask(Widget task, float factor, boolean force){
		this.insertTaskAt(tasks.size(), task, factor, force);
	}
	
	private void notifyChildrenChanged() {
		if(listener!=null){
			listener.onRefresh(this);
		}
	}
	
	@Override
	public synchronized void addChildAt(int index, Widget task, float factor){
		this.insertTaskAt(index, task, factor, false);
	}

	/**
	 * Throws TaskStateException if the task already has a parent. Otherwise it adopts the task and
	 * adds factor to totalWeight. The listener is attached only after that.
	 */
	protected synchronized void insertTaskAt(int index, Widget task, float factor, boolean force) {
		if(task.isVisible()){
			throw new TaskStateException("duplicate add!");
		}
		task.setParent(this);
		if(!tasks.contains(task)){
			task.setEnabled(false);
			// onTouch cancels only a started, idle task, and a leftover 0x200 is reset to 0x140 so
			// the task is scheduled afresh; the unlock above is needed because these calls throw
			// on a locked task.
			task.onTouch();
			if(task.getHeight()==0x200){
				task.setVisibility(0x140);
			}
			task.setAlpha(factor);
			tasks.add(index, task);
			totalWeight += factor;
			attachListener(task);
			if(dispatching){
				task.invalidate();
				invalidate();
			}
			task.setEnabled(true);
			notifyChildrenChanged();
			// A started group schedules at once. An idle one, unless force is set, aligns its
			// ancestors: a 0x140 task returns them to 0x140, a failed one marks completed or
			// pending ancestors failed, and a pending one marks completed ancestors pending.
			if(isSelected()){
				scheduleNext();
			}else{
				if(!force){
					if(task.getHeight()==0x140){
						resetAncestors(this);
					}else if((task.getHeight()&0x110)==0x110){
						propagateFailure(this, task.getHeight());
					}else if((task.getHeight()&0x120)==0x120){
						propagateCompletion(this, task.getHeight());
					}
				}
			}
		}
	}

	@Override
	public synchronized boolean removeChild(Widget task) {
		return removeTaskImpl(task, true);
	}

	/**
	 * Returns false for null and true for a task not in this group. Clearing the listener first
	 * keeps the cancel below from reporting onDestroy here, and the task is left unlocked for its
	 * next owner.
	 */
	private boolean removeTaskImpl(Widget task, boolean dispatched) {
		if(task!=null){
			if(tasks.contains(task)){
				task.setEnabled(false);
				task.setListener(null);
				if(task.isSelected()){
					task.onTouch();
					task.setVisibility(0X140);
				}
				totalWeight -= task.getAlpha();
				// The else-if chain cleans only the first of completed, failed and pending that
				// holds the task.
				if(completed.contains(task)){
					completed.remove(task);
				}else if(failed.contains(task)){
					failed.remove(task);
				}else if(pending.contains(task)){
					pending.remove(task);
				}
				task.setEnabled(false);
				boolean removed = this.tasks.remove(task);
				task.setParent(null);
				if(dispatching){
					// invalidate before measure/recycle.
					invalidate();
					task.measure();
					task.recycle();
				}
				// Freeing an active slot reschedules so a waiting task can take it.
				if(active.contains(task)){
					active.remove(task);
					if(dispatched){
						notifyChildrenChanged();
					}
					scheduleNext(); // 再次调度。
				}else{
					if(dispatched){
						notifyChildrenChanged();
					}
				}
				return removed;
			}else{
				return true;
			}
		}
		return false;
	}

	@Override
	public synchronized Widget getChild(int index) {
		// Removes the task at index from the group and returns it.
		return detachTaskAt(index, true);
	}
	
	private Widget detachTaskAt(int index, boolean dispatched){
		Widget task = tasks.get(index);
		removeTaskImpl(task, dispatched);
		return task;
	}


	/**
	 * Clear tasks.
	 *
	 * */
	@Override
	public synchronized boolean isEmpty() {
		// Removes tasks from the front with notices suppressed, then sends a single onRefresh; the
		// result is always false.
		while(tasks.size()>0){
			detachTaskAt(0, false); // do not refresh
		}
		notifyChildrenChanged(); // refresh
		return false;
	}

	@Override
	public synchronized float getChildWeight(int index){
		Widget task = tasks.get(index);
		return task!=null?task.getAlpha():0f;
	}
	
	/**
	 * Linear search for the first task whose getType equals key; null when none matches.
	 */
	@Override
	public synchronized Widget getChildByIndex(int key) {
		for (Widget task : tasks) {
			if(task.getType()==key){
				return task;
			}
		}
		return null;
	}

	@Override
	public synchronized Widget detachChild(int index) {
		// Returns the task at index without removing it.
		return tasks.get(index);
	}

	@Override
	public synchronized int indexOfChild(Widget task) {
		return tasks.indexOf(task);
	}


	@Override
	public synchronized void setSpanSizes(int index, int... sizes) {
		Widget task = tasks.get(index);
		setChildSpans(task, sizes);
	}

	/**
	 * If rollbackChild reset anything, refreshAncestors returns the ancestors to 0x140 and
	 * restarts from the root.
	 */
	@Override
	public synchronized void setChildSpans(Widget task, int... largs) {
		if(task!=null){
			boolean sizeChanged = this.rollbackChild(task, largs);
			if(sizeChanged){
				refreshAncestors(this);
			}
		}
	}

	/**
	 * 向上递归重置状态，最后在根节点重新调度。
	 *
	 * */
	private void refreshAncestors(TaskGroup task) {
		// Walks parent links, casting each to TaskGroup, so a parent of any other type throws
		// ClassCastException. Ancestors not at 0x200 or 0x140 go back to 0x140 and leave their
		// parent's lists. The parentless root is restarted if idle, then rescheduled.
		if(task.isVisible()){
			TaskGroup tp = (TaskGroup) task.getParent();
			if(task.getHeight()!=0x200&&task.getHeight()!=0x140){
				task.setEnabled(false);
				task.setVisibility(0x140);
				task.setEnabled(true);
				if(tp.failed.contains(task)){
					tp.failed.remove(task);
				}
				if(tp.pending.contains(task)){
					tp.pending.remove(task);
				}
				if(tp.completed.contains(task)){
					tp.completed.remove(task);
				}
				if(tp.childCallback!=null){
					tp.childCallback.onInit(task);
				}
			}
			refreshAncestors(tp);
		}else{
			if(task.dispatching){
				task.invalidate();
			}
			if(!task.isSelected()){
				// 因为该任务不在调度状态，完全重设。
				task.onBeforeStart();
				task.enterStarted();
			}
			task.scheduleNext();
		}
	}
	
	/**
	 * 向上递归重置所有失败或者完成的节点为等待。
	 *
	 * */
	private void resetAncestors(TaskGroup task) {
		// Same upward reset as refreshAncestors, without onInit and without restarting the root.
		if(task.isVisible()){
			TaskGroup tp = (TaskGroup) task.getParent();
			if(task.getHeight()!=0x200&&task.getHeight()!=0x140){
				task.setEnabled(false);
				task.setVisibility(0x140);
				task.setEnabled(true);
				if(tp.failed.contains(task)){
					tp.failed.remove(task);
				}
				if(tp.pending.contains(task)){
					tp.pending.remove(task);
				}
				if(tp.completed.contains(task)){
					tp.completed.remove(task);
				}
			}
			resetAncestors(tp);
		}else{
			if(task.dispatching){
				task.invalidate();
			}
		}
	}
	
	/**
	 * 向上递归设置失败状态。
	 *
	 * */
	private void propagateFailure(TaskGroup child, int fac) {
		if(child.isVisible()){
			TaskGroup tp = (TaskGroup) child.getParent();
			// Only ancestors at 0x180 or in a pending status take fac; others keep their status,
			// yet the walk still goes on to the root.
			if(child.getHeight()==0x180||(child.getHeight() & 0x120)==0x120){
				child.setEnabled(false);
				child.setVisibility(fac);
				child.setEnabled(true);
				if(!tp.failed.contains(child)){
					tp.failed.add(child);
				}
				if(tp.pending.contains(child)){
					tp.pending.remove(child);
				}
				if(tp.completed.contains(child)){
					tp.completed.remove(child);
				}
			}
			propagateFailure(tp, fac);
		}else{
			if(child.dispatching){
				child.invalidate();
			}
		}
	}

	/**
	 * 向上递归设置挂起状态。
	 *
	 * */
	private void propagateCompletion(TaskGroup child, int fac) {
		if(child.isVisible()){
			TaskGroup tp = (TaskGroup) child.getParent();
			if(child.getHeight()==0x180){
				child.setEnabled(false);
				child.setVisibility(fac);
				child.setEnabled(true);
				if(!tp.pending.contains(child)){
					tp.pending.add(child);
				}
				if(tp.completed.contains(child)){
					tp.completed.remove(child);
				}
			}
			propagateCompletion(tp, fac);
		}else{
			if(child.dispatching){
				child.invalidate();
			}
		}
	}
	
	private boolean containsStatus(int v, int[] sizes){
		boolean exist = false;
		for (int i : sizes) {
			if(i==v){
				exist = true;
				break;
			}
		}
		return exist;
	}
	
	/**
	 * Null or empty means the failed and pending statuses 0x110, 0x111, 0x120, 0x121 and 0x122;
	 * 0x180 is absent, so completed tasks stay unless listed.
	 */
	private int[] defaultStatuses(int[] newArgs) {
			int[] largs;
			if(newArgs==null||newArgs.length==0){
				largs = new int[]{0x110, 0x111, 0x120, 0x121, 0x122};
			}else{
				largs = newArgs;
			}
		return largs;
	}
	
	/**
	 * 对所有子节点进行逆向操作，恢复初始状态。
	 * */
	private boolean rollbackChild(Widget task, int... larges){
		boolean sizeChanged = false;
		int[] largs = defaultStatuses(larges);
		// 0x200 and 0x140 are never reset even if listed. Recursion runs only when the task itself
		// was reset. A nested group's tasks are cleaned from that group's lists, and dependencies
		// from this group's lists.
		if(task.getHeight()!=0x200&&task.getHeight()!=0x140&&containsStatus(task.getHeight(), largs)){
			sizeChanged = true;
			// 重置。
			task.setEnabled(false);
			task.setVisibility(0x140);
			task.setEnabled(true);
			if(failed.contains(task)){
				failed.remove(task);
			}
			if(pending.contains(task)){
				pending.remove(task);
			}
			if(completed.contains(task)){
				completed.remove(task);
			}
			if(childCallback!=null){
				childCallback.onInit(task);
			}
			// 递归重置。
			if(task instanceof TaskGroup){
				TaskGroup taskbox = (TaskGroup) task;
				for (Widget t : taskbox.tasks) {
					taskbox.rollbackChild(t, largs);
				}
			}
			for (Widget t : task.getChildren()) {
				rollbackChild(t, largs);
			}
		}
		return sizeChanged;
	}

	@Override
	public synchronized void removeChildAt(int index) {
		// Keeps the task in the group and passes it to addChild, which moves it to a pending
		// status.
		Widget task = tasks.get(index);
		this.addChild(task);
	}

	@Override
	public synchronized void addChild(Widget task) {
		if(task!=null){
			// 0x121 or 0x122 tasks are only relabeled 0x120. 0x140 or 0x200 tasks are also
			// cancelled if running and added to pending; a group also has its waiting and running
			// tasks queued. Other statuses are ignored.
			if(task.getHeight()==0x122||task.getHeight()==0x121){
				task.setEnabled(false);
				task.setVisibility(0x120);
				task.setEnabled(true);
				if(childCallback!=null){
					childCallback.onFinish(task);
				}
			}else if(task.getHeight()==0x140||task.getHeight()==0x200){
				boolean selected = false;
				task.setEnabled(false);
				if(task.getHeight()==0x200){
					task.onTouch();
					if(active.contains(task)){
						active.remove(task);
					}
					selected = true;
				}
				task.setVisibility(0x120);
				task.setEnabled(true);
				pending.add(task);
				if(task instanceof TaskGroup){
					TaskGroup taskbox = (TaskGroup) task;
					this.enqueueChildren(taskbox);
				}
				if(dispatching){
					invalidate();
				}
				if(childCallback!=null){
					childCallback.onFinish(task);
				}
				// Only a formerly running task freed an active slot, so only then is scheduling
				// rerun.
				if(selected){
					scheduleNext();
				}
			}
		}
	}

	/**
	 *
	 * 重设子节点状态，无论waiting还是running都应进入pending
	 *
	 * */
	private void enqueueChildren(TaskGroup taskbox) {
		for (Widget t : taskbox.tasks) {
			if(t.getHeight()==0x140||t.getHeight()==0x200){
				t.setEnabled(false);
				t.setVisibility(0x120);
				t.setEnabled(true);
				if(taskbox.active.contains(t)){
					taskbox.active.remove(t);
				}
				taskbox.pending.add(t);
			}
			if(t instanceof TaskGroup){
				enqueueChildren((TaskGroup) t);
			}
		}
	}
	
	@Override
	public synchronized int getSpanSize(int index) {
		Widget task = tasks.get(index);
		return task!=null?task.getHeight():256;
	}

	@Override
	public int getChildSpan(Widget task) {
		return task!=null?task.getHeight():256;
	}
	
	@Override
	public void setCallback(WidgetCallback callback) {
		this.childCallback = callback;
	}

	@Override
	public synchronized void setSizes(int... largs) {
		// An empty group completes with null at once. Otherwise, putting the call before || makes
		// every task roll back instead of stopping after the first change.
		if(tasks.size()==0){// complete it directly.
			this.onBeforeStart();
			this.enterStarted();
			this.onBeforeComplete();
			complete(null);
		}else{
			int[] mySizes = defaultStatuses(largs);
			boolean sizeChanged = false;
			for (Widget task : tasks) {
				sizeChanged = rollbackChild(task, mySizes) || sizeChanged;
			}
			if(sizeChanged){
				refreshAncestors(this);
			}
		}
	}

	@Override
	protected void onStart() {
		// An empty group's listener sees onStart, onProgress(0), onProgress(100) and onResult
		// within this one call.
		if(tasks.size() == 0){
			this.onBeforeStart();
			this.enterStarted();
			this.onBeforeComplete();
			complete(null);
		}else{
			onBeforeStart();
			this.enterStarted();
			scheduleNext();
		}
	}
	
	/**
	 * 启动可运行的等待任务；全部结束时汇总结果。
	 *
	 * */
	private void scheduleNext() {
		// Scans tasks in order, starting each 0x140 task whose dependencies are all 0x180. A
		// failed or pending dependency relabels the task 0x111 or 0x122 and restarts the scan by
		// recursion. allCompleted stays true only if no task is at 0x140 or 0x200.
		boolean allCompleted = true;
		for(int i=0;i<tasks.size();i++){
			Widget task = tasks.get(i);
			if(task.getHeight()==0x140){ // waiting
				// 并发数已满，停止调度。
				if(active.size()>=maxConcurrent.get()&&maxConcurrent.get()>0){
					allCompleted = false;
					break;
				}
				// 检查进入运行之前的依赖。
				boolean ready = true;
				for (Widget dip : task.getChildren()) {
					if(dip.getHeight()==0x180){ // completed, skip
						continue;
					}
					if((dip.getHeight()&0x110)==0x110){ // failed
						task.setEnabled(false);
						// The failed dependency is recorded here, and the recursive scan then
						// records the relabeled task as failed too.
						if(!failed.contains(dip)){
							failed.add(dip);
						}
						task.setVisibility(0x111);
						task.setEnabled(true);
						if(dispatching){
							invalidate();
						}
						if(childCallback!=null){
							childCallback.onError(task, null, "", "");
						}
						scheduleNext();
						return;
					}
					if((dip.getHeight()&0x120)==0x120){ // pending
						task.setEnabled(false);
						if(!pending.contains(dip)){
							pending.add(dip);
						}
						task.setVisibility(0x122);
						task.setEnabled(true);
						if(dispatching){
							invalidate();
						}
						if(childCallback!=null){
							childCallback.onFinish(task);
						}
						scheduleNext();
						return;
					}
					// dependency not finished yet.
					ready = false;
					break;
				}
				if(ready){
					// Added to active before requestLayout, because a child that finishes inside
					// that call runs onChildComplete, which removes it from active and
					// reschedules.
					active.add(task);
					task.setEnabled(false);
					task.requestLayout();
					task.setEnabled(true);
				}
				allCompleted = false;
			}else if(task.getHeight()==0x200){ // running
				allCompleted = false;
			}else if((task.getHeight()&0x110)==0x110){ // failed
				if(!failed.contains(task)){
					failed.add(task);
				}
			}else if(task.getHeight()==0x180){ // completed
				if(!completed.contains(task)){
					completed.add(task);
				}
			}else if((task.getHeight()&0x120)==0x120&&!pending.contains(task)){ // pending
				pending.add(task);
			}
		}
		if(allCompleted){
			active.clear();
			// Failure takes precedence over pending; onFailed runs before fail notifies the
			// listener.
			if(failed.size()>0){
				onFailed(failure, failMessage, "queque fail.");
				fail(failure, failMessage, "queque fail.");
			}else if(pending.size()>0){
				// hand the pending task to the parent if there is one.
				for (Widget task : pending) {
					// The first task still at 0x120 goes to the parent's addChild and the method
					// returns without finishing this group; with no such task or no parent, the
					// group succeeds.
					if(task.getHeight()==0x120&&this.isVisible()){
						getParent().addChild(task);
						return;
					}
				}
				onAllCompleted();
				succeed();
			}else{
				this.onBeforeComplete();
				this.complete(null);
			}
		}
	}

	@Override
	protected void onCancel() {
		// Cancels each active child, unlocked around the call; children keep their statuses and
		// active is not cleared.
		if(active.size()>0){
			for (Widget task : active) {
				task.setEnabled(false);
				task.onTouch();
				task.setEnabled(true);
			}
		}
		this.enterCancelled();
	}
	
	@Override
	protected void onPause() {
		if(active.size()>0){
			for (Widget task : active) {
				task.setEnabled(false);
				task.onDetach();
				task.setEnabled(true);
			}
		}
		this.enterPaused();
	}

	@Override
	protected void onResume() {
		if(active.size()>0){
			for (Widget task : active) {
				task.setEnabled(false);
				task.onAttach();
				task.setEnabled(true);
			}
		}
		this.enterResumed();
	}

	@Override
	public void setColumns(int cols) {
		this.maxConcurrent.set(cols);
	}

	/**
	 * Returns the concurrency cap, not the number of tasks.
	 */
	@Override
	public int getChildCount() {
		return this.maxConcurrent.get();
	}

	/**
	 * Runs before enterStarted on every start path, including an empty group's immediate
	 * completion.
	 */
	protected void onBeforeStart(){
		
	}
	
	protected void onBeforeComplete(){
		
	}
	
	protected void onFailed(Throwable e, String code, String message) {
	
	}

	protected void onAllCompleted() {
		
	}

}
