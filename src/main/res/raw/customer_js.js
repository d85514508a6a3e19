// Page logic of the LAN configuration page. It reads the lists from the JSON endpoints of
// deivceRequestProcesser (GET, ids as query parameters) and sends each change as a POST whose
// body is one JSON object (the server reads it as "postData"); a backup file is uploaded as "file".
var data = {};
var current = {device: null, scene: null, autoscene: null};
var lists = [['floors', '/getfloors/'], ['rooms', '/getrooms/'], ['devices', '/getdeivces/'],
    ['commands', '/getallcommand/'], ['scenes', '/getscenes/'], ['autoscenes', '/getautoscenes/']];

function $(id) { return document.getElementById(id); }

function show(text) { $('msg').textContent = text; }

function request(method, path, body, done) {
    var xhr = new XMLHttpRequest();
    xhr.open(method, path);
    xhr.onload = function () {
        if (xhr.status !== 200) { show(path + ': ' + xhr.status + ' ' + xhr.responseText); return; }
        var value = xhr.responseText;
        try { value = JSON.parse(value); } catch (e) {}
        done(value);
    };
    xhr.onerror = function () { show(path + ': 连接失败'); };
    if (body instanceof FormData) {
        xhr.send(body);
    } else if (body) {
        xhr.setRequestHeader('Content-Type', 'application/json; charset=UTF-8');
        xhr.send(JSON.stringify(body));
    } else {
        xhr.send();
    }
}

// sends one change, shows its result ("ok" or the reason) and reloads the lists
function change(path, body) {
    request('POST', path, body, function (res) {
        show(path + ': ' + res.result);
        loadAll();
    });
}

function del(path) {
    return function (item) {
        if (confirm('删除 ' + item.id + '?')) change(path, {deleteid: item.id});
    };
}

function loadAll() { load(0); }

function load(i) {
    if (i === lists.length) { render(); return; }
    request('GET', lists[i][1], null, function (items) {
        data[lists[i][0]] = items;
        load(i + 1);
    });
}

function byId(list, id) {
    for (var i = 0; i < list.length; i++) if (list[i].id == id) return list[i];
    return null;
}
function floorName(id) { var f = byId(data.floors, id); return f ? f.name : ''; }
function roomName(id) { var r = byId(data.rooms, id); return r ? floorName(r.floorid) + ' ' + r.name : ''; }
function deviceName(id) { var d = byId(data.devices, id); return d ? roomName(d.roomid) + ' ' + d.name : ''; }
function commandName(c) { return deviceName(c.deviceid) + ' ' + c.name; }

// fills a table: a header row, then a row an item with its columns and action buttons
function fill(id, items, columns, actions) {
    var table = $(id);
    table.innerHTML = '';
    var head = table.insertRow();
    columns.concat([['']]).forEach(function (c) {
        var th = document.createElement('th');
        th.textContent = c[0];
        head.appendChild(th);
    });
    items.forEach(function (item) {
        var row = table.insertRow();
        columns.forEach(function (c) {
            var v = typeof c[1] === 'function' ? c[1](item) : item[c[1]];
            row.insertCell().textContent = v == null ? '' : v;
        });
        var cell = row.insertCell();
        Object.keys(actions).forEach(function (label) {
            var b = document.createElement('button');
            b.type = 'button';
            b.textContent = label;
            b.onclick = function () { actions[label](item); };
            cell.appendChild(b);
        });
    });
}

function options(selector, items, label) {
    Array.prototype.forEach.call(document.querySelectorAll(selector), function (select) {
        var old = select.value;
        select.innerHTML = '';
        items.forEach(function (item) {
            var o = document.createElement('option');
            o.value = item.id;
            o.textContent = label(item);
            select.appendChild(o);
        });
        select.value = old;
        if (select.selectedIndex < 0) select.selectedIndex = 0;
    });
}

function rename(path, idKey, nameKey, item, old) {
    var name = prompt('名称', old);
    if (!name) return;
    var body = {};
    body[idKey] = item.id;
    body[nameKey] = name;
    change(path, body);
}

function render() {
    fill('floors', data.floors, [['编号', 'id'], ['楼层号', 'floor'], ['名称', 'name']],
        {'改名': function (f) { rename('/getfloors/edit', 'floorid', 'floorname', f, f.name); },
        '删除': del('/getfloors/delete')});
    fill('rooms', data.rooms, [['编号', 'id'], ['楼层', function (r) { return floorName(r.floorid); }],
        ['名称', 'name'], ['位置', 'position'], ['排序', 'sort']], {
        '改名': function (r) { rename('/getrooms/edit', 'roomid', 'roomname', r, r.name); },
        '删除': del('/getrooms/delete')});
    fill('devices', data.devices, [['编号', 'id'], ['房间', function (d) { return roomName(d.roomid); }],
        ['名称', 'name'], ['类型', 'type'], ['品牌', 'maker'], ['型号', 'mode'], ['控制方式', 'controllmode'],
        ['组号', 'RS_groupid'], ['房间号', 'RS_roomid'], ['IP', 'ipaddress'], ['端口', 'port']], {
        '改名': function (d) { rename('/getdeivces/edit', 'deviceid', 'devicename', d, d.name); },
        '指令': function (d) { current.device = d.id; showCommands(); },
        '删除': del('/getdeivces/delete')});
    fill('scenes', data.scenes, [['编号', 'id'], ['名称', 'scenename']], {
        '改名': function (s) { rename('/getscenes/edit', 'scenesid', 'scenename', s, s.scenename); },
        '指令': function (s) { current.scene = s.id; showSceneCommands(); },
        '删除': del('/getscenes/delete')});
    fill('autoscenes', data.autoscenes, [['编号', 'id'], ['名称', 'name'], ['启用', 'enable']], {
        '改名': function (a) { rename('/getautoscenes/edit', 'autoscenesid', 'autoscenename', a, a.name); },
        '触发与执行': function (a) { current.autoscene = a.id; showAutoScene(); },
        '删除': del('/getautoscenes/delete')});
    options('.floorsel', data.floors, function (f) { return f.name; });
    options('.roomsel', data.rooms, function (r) { return roomName(r.id); });
    options('.devsel', data.devices, function (d) { return deviceName(d.id); });
    options('.cmdsel', data.commands, commandName);
    options('.scenesel', data.scenes, function (s) { return s.scenename; });
    showCommands();
    showSceneCommands();
    showAutoScene();
}

function showCommands() {
    if (!byId(data.devices, current.device)) {
        current.device = null;
        $('commandtitle').textContent = '(在设备列表中选择设备)';
        fill('commands', [], [], {});
        return;
    }
    $('commandtitle').textContent = deviceName(current.device);
    request('GET', '/getcommand/?deviceid=' + current.device, null, function (commands) {
        fill('commands', commands, [['编号', 'id'], ['名称', 'name'], ['类型', 'type'],
            ['发送指令', 'sendcommand'], ['接收指令', 'recevicommand']], {
            '修改': function (c) {
                var name = prompt('名称', c.name);
                if (name == null) return;
                var send = prompt('发送指令', c.sendcommand || '');
                if (send == null) return;
                var receive = prompt('接收指令', c.recevicommand || '');
                if (receive == null) return;
                change('/getcommand/edit', {commandid: c.id, commandname: name, sendcommand: send, recevicommand: receive});
            },
            '删除': del('/getcommand/delete')});
    });
}

function showSceneCommands() {
    var scene = byId(data.scenes, current.scene);
    if (!scene) { current.scene = null; fill('scenecommands', [], [], {}); return; }
    $('scenetitle').textContent = scene.scenename;
    request('GET', '/getscenecommand/?sceneid=' + scene.id, null, function (commands) {
        fill('scenecommands', commands, [['编号', 'id'], ['指令', 'name']], {'删除': del('/getscenecommand/delete')});
    });
}

function showAutoScene() {
    var auto = byId(data.autoscenes, current.autoscene);
    if (!auto) { current.autoscene = null; fill('triges', [], [], {}); fill('excutes', [], [], {}); return; }
    $('autoscenetitle').textContent = auto.name;
    request('GET', '/getautoscenecmdtrige/?autosceneid=' + auto.id, null, function (triges) {
        fill('triges', triges, [['编号', 'id'], ['触发', 'trigename']], {'删除': del('/getautoscenecmdtrige/delete')});
    });
    request('GET', '/getautoscenecmdexcute/?autosceneid=' + auto.id, null, function (excutes) {
        fill('excutes', excutes, [['编号', 'id'], ['执行', 'excutename'],
            ['类型', function (e) { return e.type == 2 ? '场景' : '指令'; }]], {'删除': del('/getautoscenecmdexcute/delete')});
    });
}

// the named fields of a form as one object
function values(form) {
    var body = {};
    Array.prototype.forEach.call(form.elements, function (e) { if (e.name) body[e.name] = e.value; });
    return body;
}

function onSubmit(id, handler) {
    $(id).onsubmit = function (event) {
        event.preventDefault();
        handler(values(this), this);
    };
}

function needs(id, what) {
    if (id == null) show('请先选择' + what);
    return id != null;
}

onSubmit('floorform', function (v) { change('/getfloors/add', v); });
onSubmit('roomform', function (v) { change('/getrooms/add', v); });
onSubmit('deviceform', function (v) {
    // the server takes the room id after the "-"
    var room = byId(data.rooms, v.roomid);
    v.roomid = room.floorid + '-' + room.id;
    change('/getdeivces/add', v);
});
onSubmit('changeroomform', function (v) { change('/getdeivces/changeroom', v); });
onSubmit('commandform', function (v) {
    if (!needs(current.device, '设备')) return;
    v.cmddeviceid = current.device;
    change('/getcommand/add', v);
});
onSubmit('sceneform', function (v) { change('/getscenes/add', v); });
onSubmit('scenecommandform', function (v) {
    if (!needs(current.scene, '场景')) return;
    var c = byId(data.commands, v.commandid);
    change('/getscenecommand/add', {sceneid: current.scene, commandid: c.id, deviceid: c.deviceid});
});
onSubmit('autosceneform', function (v) { change('/getautoscenes/add', v); });
onSubmit('trigeform', function (v) {
    if (!needs(current.autoscene, '自动场景')) return;
    var c = byId(data.commands, v.commandid);
    change('/getautoscenecmdtrige/add', {sceneid: current.autoscene, commandid: c.id, deviceid: c.deviceid});
});
onSubmit('excutecmdform', function (v) {
    if (!needs(current.autoscene, '自动场景')) return;
    var c = byId(data.commands, v.commandid);
    change('/getautoscenecmdexcute/add', {sceneid: current.autoscene, commandid: c.id, deviceid: c.deviceid, type: 1});
});
onSubmit('excutesceneform', function (v) {
    if (!needs(current.autoscene, '自动场景')) return;
    change('/getautoscenecmdexcute/add', {sceneid: current.autoscene, commandid: v.commandid, deviceid: 0, type: 2});
});

$('backup').onclick = function () {
    request('GET', '/backup/backupdata', null, function (r) { show('备份: ' + r); });
};
$('restore').onclick = function () {
    if (confirm('用备份文件替换现在的数据?')) {
        request('GET', '/backup/restore', null, function (r) { show('恢复: ' + r); loadAll(); });
    }
};
onSubmit('uploadform', function (v, form) {
    request('POST', '/backup/filerestore', new FormData(form), function (r) { show('上传恢复: ' + r.success); loadAll(); });
});

loadAll();
