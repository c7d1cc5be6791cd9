// Page side of the bridge to ZXJavaScript, which NMWebView2 adds as androidBridge and which runs
// this file on page start and finish. HKCallNative(functionName, data) sends
// {taskId, functionName, data} to the native function of that name and answers a Promise that
// HKFireTask(taskId, data) resolves and HKOnError(taskId, err) rejects.
(function () {
    if (window.HKCallNative) {
        return;
    }
    var tasks = {};
    var nextTaskId = 0;

    window.HKCallNative = function (functionName, data) {
        var taskId = nextTaskId++;
        return new Promise(function (resolve, reject) {
            tasks[taskId] = {resolve: resolve, reject: reject};
            androidBridge.jsCallnative(JSON.stringify({taskId: taskId, functionName: functionName, data: data || {}}));
        });
    };

    function settle(taskId, how, value) {
        var task = tasks[taskId];
        if (task) {
            delete tasks[taskId];
            task[how](value);
        }
    }

    window.HKFireTask = function (taskId, data) {
        settle(taskId, 'resolve', data);
    };

    window.HKOnError = function (taskId, err) {
        settle(taskId, 'reject', err);
    };

    androidBridge.jsCallnative('injected');
})();
