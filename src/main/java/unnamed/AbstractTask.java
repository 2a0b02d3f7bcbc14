/*
 * Base task state machine. The final triggers requestLayout, onDetach, onAttach and onTouch start,
 * pause, resume or cancel a task through onStart, onPause, onResume or onCancel. The subclass then
 * reports the outcome with an enter method, complete, fail or succeed; these update the started
 * and paused flags and notify the single listener. A busy flag spans each trigger and its report.
 * The locked flag makes the four triggers, setAlpha, setVisibility and setListener throw
 * TaskStateException.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * 任务状态的基础实现，子类实现onStart和onCancel。
 *
 * */
public abstract class AbstractTask implements Widget {

	private WidgetGroup parent;
	
	private Context context;
	
	/**
	 * Starts at 0x140, the value TaskGroup schedules as waiting; getHeight returns it and
	 * setVisibility replaces it without checking the value.
	 */
	private int status = 0x140;
	
	/**
	 * Set by a trigger and cleared only through clearBusy in the report methods; while it is set,
	 * every further start, pause, resume or cancel trigger is silently ignored rather than queued.
	 */
	private boolean busy = false;
	
	private boolean paused = false;
	
	private boolean started = false;
	
	protected int progress = 0;
	
	private float weight = 1.0f;
	
	protected int width;
	
	protected int kind;
	
	protected String name;
	
	protected WidgetCallback listener;
	
	public AbstractTask() {}
	
	@Override
	public void init(Context context, int width, int kind, String name) {
		this.context = context;
		this.width = width;
		this.kind = kind;
		this.name = name;
	}

	/**
	 * Takes kind from IdGenerator.nextId and a width of 0; the no-argument constructor leaves
	 * these unset until init is called.
	 */
	public AbstractTask(Context c, String name) {
		int width = 0;
		init(c, width, IdGenerator.nextId(c), name);
	}
	
	private final ArrayList<Widget> children = new ArrayList<Widget>();
	
	private final ArrayList<Widget> dependents = new ArrayList<Widget>();

	/**
	 * Set by setEnabled(true) and cleared by setEnabled(false); TaskGroup unlocks a child around
	 * each change it makes and then locks it again.
	 */
	protected boolean locked = false;
	
	@Override
	public int getType() {
		return kind;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getLevel() {
		return progress;
	}

	@Override
	public float getAlpha() {
		return weight;
	}

	@Override
	public void setAlpha(float alphaValue) {
		if (locked) {
			throw new TaskStateException();
		}
		this.weight = alphaValue;
	}

	@Override
	public void setVisibility(int newStatus) {
		if (locked) {
			throw new TaskStateException();
		}
		this.status = newStatus;
	}

	@Override
	public int getHeight() {
		return status;
	}

	@Override
	public boolean isEnabled() {
		return paused;
	}

	@Override
	public boolean isSelected() {
		return started;
	}

	/**
	 * Starts only a task that is neither started nor busy; onStart must end in an enter method,
	 * complete, fail or succeed, or busy stays set and all later triggers do nothing.
	 */
	@Override
	public final void requestLayout() {
		if(locked){
			throw new TaskStateException();
		}
		if(!busy&&!started){
			busy = true;
			onStart();
		}
	}

	@Override
	public final void onDetach() {
		if(locked){
			throw new TaskStateException();
		}
		// Pause needs a started, unpaused task and resume needs a started, paused one, so a
		// repeated call in the same state does nothing.
		if (!busy&&started && !paused) {
			busy = true;
			onPause();
		}
	}

	/**
	 * override this to process pause.
	 *
	 * */
	protected void onPause() {
		enterPaused();
	}

	@Override
	public final void onAttach() {
		if(locked){
			throw new TaskStateException();
		}
		if (!busy&&started && paused) {
			busy = true;
			onResume();
		}
	}

	/**
	 * override it to process resume.
	 *
	 * */
	protected void onResume() {
		enterResumed();
	}

	@Override
	public final void onTouch() {
		if(locked){
			throw new TaskStateException();
		}
		if (!busy&&started) {
			busy = true;
			onCancel();
		}
	}
	
	protected final void setProgress(int progress){
		this.progress = progress;
		if(listener!=null){
			listener.onProgress(this, progress);
		}
	}
	
	protected final void clearBusy(){
		this.busy = false;
	}
	
	/**
	 * state change by means of enter.
	 *
	 * */
	protected final void enterStarted() {
		this.clearBusy();
		if(!started){
			this.started = true;
			this.paused = false;
			if(listener!=null){
				listener.onStart(this);
			}
			// Runs after the onStart notification, so the listener sees onStart before
			// onProgress(0).
			this.setProgress(0);
		}
	}
	
	protected final void enterPaused() {
		this.clearBusy();
		if(started&&!paused){
			this.paused = true;
			if(listener!=null){
				listener.onPause(this);
			}
		}
	}
	
	protected final void enterResumed() {
		this.clearBusy();
		if(started&&paused){
			this.paused = false;
			if(listener!=null){
				listener.onResume(this);
			}
		}
	}
	
	protected final void enterCancelled() {
		this.clearBusy();
		if(started){
			this.started = false;
			this.paused = false;
			if(listener!=null){
				listener.onDestroy(this);
			}
		}
	}
	
	/**
	 * Ends a run whether or not it was started; progress goes to 100 first, so the listener gets
	 * onProgress(100) before onResult, while fail and succeed leave progress as it is.
	 */
	protected final void complete(Object data){
		this.clearBusy();
		this.started = false;
		this.paused = false;
		this.setProgress(100);
		if(listener!=null){
			listener.onResult(this, data);
		}
	}

	protected final void fail(Throwable e, String code, String message) {
		this.clearBusy();
		this.started = false;
		this.paused = false;
		if(this.listener!=null){
			this.listener.onError(this, e, code, message);
		}
	}

	protected final void succeed() {
		this.clearBusy();
		this.started = false;
		this.paused = false;
		if(listener!=null){
			listener.onFinish(this);
		}
	}

	@Override
	public boolean isVisible() {
		return parent!=null;
	}

	@Override
	public void setParent(WidgetGroup parent) {
		this.parent = parent;
	}

	@Override
	public WidgetGroup getParent() {
		return parent;
	}

	@Override
	public Context getContext() {
		return this.context;
	}

	@Override
	public void setListener(WidgetCallback executor) {
		if(locked){
			throw new TaskStateException();
		}
		this.listener = executor;
	}

	@Override
	public void addChildren(Widget... childs) {
		if(childs!=null){
			for (Widget child : childs) {
				this.children.add(child);
				// Links both ways: the child records this task among its dependents via
				// getAllChildren; a null array adds nothing and sends no notice.
				child.getAllChildren().add(this);
			}
			if (this.listener != null) {
				this.listener.onChildrenChanged(this, childs);
			}
		}
	}

	/**
	 * Offers newData along a chain that stops at the first taker: handle, then the listener's
	 * shouldReplace, then the parent; with no taker and no parent the data is dropped.
	 */
	@Override
	public void bindData(Widget source, Object newData) {
		// ask self first.
		if(!handle(source, newData)){
			// ask listener.
			if(listener==null||!listener.shouldReplace(this, source, newData)){
				// pass on to parent.
				if(isVisible()){
					getParent().bindData(source, newData);
				}
			}
		}
	}

	protected boolean handle(Widget source, Object newData) {
		return false;
	}

	@Override
	public ArrayList<Widget> getChildren() {
		return children;
	}

	@Override
	public ArrayList<Widget> getAllChildren() {
		return dependents;
	}

	@Override
	public void setEnabled(boolean enabled) {
		locked = enabled;
	}

	@Override
	public String getTag() {
		return name;
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void invalidate() {
	
	}

	@Override
	public void measure() {
		
	}

	@Override
	public void recycle() {
		
	}

	/**
	 * override this to process start.
	 *
	 * */
	protected abstract void onStart();

	/**
	 * override this to process cancel.
	 *
	 * */
	protected abstract void onCancel();


}
