/*
 * The SCORM 1.2 run-time API (window.API) that a downloaded package's pages find in the launch page
 * (android-scorm-launcher-v1.html, written by ScormLaunchPage). It starts from the learner's data
 * the launch page sets (tl_sco_data) and hands what the package commits to the app through
 * JSInterface.commit (ScormPresenter.Bridge) as the JSON ScormExtraJson reads.
 */
(function () {
    var data = window.tl_sco_data || {};
    var error = "0";
    var fields = {
        "cmi.core.student_name": "student_name",
        "cmi.core.student_id": "student_id",
        "cmi.core.lesson_location": "lesson_location",
        "cmi.core.lesson_status": "lesson_status",
        "cmi.core.total_time": "total_time",
        "cmi.core.session_time": "session_time",
        "cmi.suspend_data": "suspend_data",
        "cmi.launch_data": "datafromlms"
    };

    function progress() {
        return {
            "lesson_location": data.lesson_location || "",
            "lesson_status": data.lesson_status || "",
            "session_time": data.session_time || "",
            "suspend_data": data.suspend_data || ""
        };
    }

    function commit() {
        if (window.JSInterface) {
            JSInterface.commit(JSON.stringify(progress()));
        }
        return "true";
    }

    window.API = {
        LMSInitialize: function () { error = "0"; return "true"; },
        LMSFinish: function () { return commit(); },
        LMSCommit: function () { return commit(); },
        LMSGetValue: function (name) {
            var field = fields[name];
            if (!field) { error = "401"; return ""; }
            error = "0";
            var value = data[field];
            return value === undefined || value === null ? "" : String(value);
        },
        LMSSetValue: function (name, value) {
            var field = fields[name];
            if (!field) { error = "401"; return "false"; }
            error = "0";
            data[field] = String(value);
            return "true";
        },
        LMSGetLastError: function () { return error; },
        LMSGetErrorString: function (code) { return code === "401" ? "Not implemented" : code === "0" ? "No error" : "General error"; },
        LMSGetDiagnostic: function (code) { return this.LMSGetErrorString(code || error); }
    };

    // The app asks for the learner's data when the unit is left (IxtaDorFragment.onUnitSuspend); the
    // returned object reaches it as JSON.
    window.myCommit = function () {
        return progress();
    };
})();
