package download;

import com.lb.library.StringUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 用于管理正在执行的下载任务列表
 */
class TaskRegistry {

	/**
	 * All access locks this list, since tasks are added from the starting thread and removed on
	 * the executor thread.
	 */
	private final List<BaseDownloadTask> tasks = new LinkedList<>();

	TaskRegistry() {
	}

	/**
	 * 按标签搜索任务
	 * @param tag 标签
	 * @return null为未找到，任务为BaseDownloadTask
	 */
	final BaseDownloadTask findTask(String tag) {
		synchronized (tasks) {//确保同一时间只有一个线程可以操作任务表
			for (BaseDownloadTask task : tasks) {
				// The first task in add order wins if tags repeat.
				if (StringUtil.isEqual(tag, task.getTag())) {
					return task;//本地任务列表中找到该任务，返回
				}
			}
		}
		return null;//本地任务列表中未找到该任务
	}

	/**
	 * 断开所有任务与监听器的联系
	 */
	public final void cancelAll() {
		synchronized (tasks) {
			for (BaseDownloadTask task : tasks) {
				// This only detaches listeners: downloads keep running, still remove themselves,
				// and queue no further messages.
				task.setListener(null);//将任务的监听置空（断开与监听器的联系）
			}
		}
	}

	/**
	 * 注册添加任务
	 * @param task 需要添加到任务列表中的新任务
	 */
	final void addTask(BaseDownloadTask task) {
		synchronized (tasks) {
			tasks.add(task);
		}
	}

	/**
	 * 删除任务
	 * @param task 需要从任务列表中移除的任务
	 */
	final void removeTask(BaseDownloadTask task) {
		synchronized (tasks) {//加锁，保证同一时间只有一个线程可以执行该方法，其可操作的对象内容为：'任务表'
			// Removes the first occurrence; a task not in the list is ignored.
			tasks.remove(task);//从任务表中移除该任务
		}
	}
}
