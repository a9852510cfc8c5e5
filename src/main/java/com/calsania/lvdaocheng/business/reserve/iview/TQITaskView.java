/*
 * Declares the view callbacks for task results: listing, updating, favorites, creation, simulation
 * start, and drawing a task's path. Each method has an empty default body, so implementers
 * override only what they handle. The path callback uses com.app.model.LatLng, not the AMap LatLng
 * used by the crossing view, so points may need converting between the two.
 */
package com.calsania.lvdaocheng.business.reserve.iview;

import com.app.model.LatLng;
import com.calsania.lvdaocheng.business.reserve.model.BookingTask;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.mvp.IView;

import java.util.List;

/**
 * 任务
 */

public interface TQITaskView<P extends BasePresenter> extends IView {
    /**
     * 获取任务列表成功
     *
     * @param taskList taskList列表
     */
    default void getTaskListSuccess(List<BookingTask> taskList) {
    }

    /**
     * 更新任务成功
     *
     * @param taskId
     */
    default void updateTaskSuccess(String taskId) {
    }

    /**
     * 更新任务失败
     *
     * @param res
     */
    default void updateTaskFailure(String res) {
    }

    /**
     * Receives saved favorite routes, which are carried as BookingTask items just like normal
     * tasks.
     */
    default void getFavoriteSuccess(List<BookingTask> taskList) {
    }

    /**
     * Receives the id of the newly created booking task.
     */
    default void createTaskSuccess(String bookingTaskId) {
    }

    /**
     * Receives the id of the task whose simulation was started.
     */
    default void startSimulationTaskSuccess(String bookingTaskId) {
    }

    /**
     * Receives the failure message from task creation.
     */
    default void createTaskFail(String msg) {
    }

    /**
     * Receives the failure message from starting a simulation.
     */
    default void startSimulationTaskFail(String msg) {
    }

    /**
     * Supplies the start point, the end point and the list of points between them for drawing a
     * task's route.
     */
    default void showTaskPath(LatLng startPoint, LatLng endPoint, List<LatLng> lineList) {
    }
}
