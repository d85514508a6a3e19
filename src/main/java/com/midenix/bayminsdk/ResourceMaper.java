/*
 * Builds fixed lookup tables that turn integer codes into Chinese display labels for floors,
 * rooms, devices and scenes, and also holds four alias maps whose contents come from callers. The
 * constructor allocates all eight HashMaps and then fills the four code tables once; no other
 * method in the class writes to them. The getters hand out the live map objects rather than
 * copies, so a caller that adds or removes entries changes what every later caller of the same
 * instance sees. The alias maps start empty and change only from outside, through their getters or
 * the three setters.
 */
package com.midenix.bayminsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Lookups go straight to HashMap.get on the returned maps, so a code with no entry yields null
 * rather than an error; for example, getFloorMaper().get(150) is null because floor codes 100 to
 * 200 are never filled.
 */
public class ResourceMaper {
    /**
     * Floor code to label. Codes 0 to 99 carry the same number in the label, codes 201 to 209 are
     * basement floors, and any other code has no entry.
     */
    private Map<Integer,String> floorMaper;
    /**
     * Room code to label, filled in three runs: 0 to 34, 41 to 69, and 101 to 155. Codes 35 to 40
     * and 70 to 100 have no entry.
     */
    private Map<Integer,String> roomMaper;
    /**
     * Device code to label, filled in blocks (1-33, 61-99, 101-109, 111-119, 191-194, 201-253).
     * The gaps between these blocks return null.
     */
    private Map<Integer,String> deviceMaper;
    /**
     * Scene code to label. Only codes 129 to 131 and 145 to 173 are present.
     */
    private Map<Integer,String> sceneMaper;
    /**
     * String-to-String device alias map, empty after construction. No setter exists, so it can
     * only be filled by calling put on the map that getDeviceAliasMaper returns.
     */
    private Map<String,String> deviceAliasMaper;
    /**
     * String-keyed floor alias map, empty until a caller fills it or replaces it with
     * setFloorAliasMaper.
     */
    private Map<String,String> floorAliasMaper;
    /**
     * String-keyed room alias map, empty until a caller fills it or replaces it with
     * setRoomAliasMaper.
     */
    private Map<String,String> roomAliasMaper;
    /**
     * Unlike the other alias maps, this one is keyed by Integer. Lookups must therefore pass a
     * numeric scene code such as 150, not its text.
     */
    private Map<Integer,String> sceneAliasMaper;
    /**
     * Each instance builds its own maps, so aliases added to one instance are not visible through
     * another.
     */
    public ResourceMaper(){
        // The maps must be allocated before the init calls below, because each init method calls
        // put on its field; a null field would throw NullPointerException.
        floorMaper=new HashMap<>();
        roomMaper=new HashMap<>();
        deviceMaper=new HashMap<>();
        sceneMaper=new HashMap<>();
        deviceAliasMaper=new HashMap<>();
        floorAliasMaper=new HashMap<>();
        roomAliasMaper=new HashMap<>();
        sceneAliasMaper=new HashMap<>();
        // The order of these four calls does not matter, since each writes only its own map. None
        // of them touches the alias maps.
        initFloorMaper();
        initRoomMaper();
        initDeviceMaper();
        initSceneMaper();
    }

    /**
     * Returns the internal map itself, so put or remove on the result alters this mapper's floor
     * table for all users of the instance.
     */
    public Map<Integer, String> getFloorMaper() {
        return floorMaper;
    }

    public Map<Integer, String> getRoomMaper() {
        return roomMaper;
    }

    public Map<Integer, String> getDeviceMaper() {
        return deviceMaper;
    }

    public Map<Integer, String> getSceneMaper() {
        return sceneMaper;
    }

    /**
     * This is the only route to populating device aliases: call put on the returned map.
     */
    public Map<String, String> getDeviceAliasMaper() {
        return deviceAliasMaper;
    }

    public Map<String, String> getFloorAliasMaper() {
        return floorAliasMaper;
    }

    /**
     * Replaces the whole reference. A map obtained earlier from getFloorAliasMaper is no longer
     * connected to this instance. A null argument is stored as-is, and the getter then returns
     * null.
     */
    public void setFloorAliasMaper(Map<String, String> floorAliasMaper) {
        this.floorAliasMaper = floorAliasMaper;
    }

    public Map<String, String> getRoomAliasMaper() {
        return roomAliasMaper;
    }

    /**
     * Same replacement rule as setFloorAliasMaper: earlier references are detached, and null is
     * stored unchanged.
     */
    public void setRoomAliasMaper(Map<String, String> roomAliasMaper) {
        this.roomAliasMaper = roomAliasMaper;
    }

    public Map<Integer, String> getSceneAliasMaper() {
        return sceneAliasMaper;
    }

    /**
     * The argument must be keyed by Integer scene codes. Earlier references from
     * getSceneAliasMaper stop reflecting this instance.
     */
    public void setSceneAliasMaper(Map<Integer, String> sceneAliasMaper) {
        this.sceneAliasMaper = sceneAliasMaper;
    }

    /**
     * For keys 0 to 99 the label's number equals the key. For 201 to 209 the label's number is the
     * negative of key minus 200; for example, 203 gives 3, shown as "-3楼".
     */
    private void initFloorMaper(){
        floorMaper.put(0,"0楼");
        floorMaper.put(1,"1楼");
        floorMaper.put(2,"2楼");
        floorMaper.put(3,"3楼");
        floorMaper.put(4,"4楼");
        floorMaper.put(5,"5楼");
        floorMaper.put(6,"6楼");
        floorMaper.put(7,"7楼");
        floorMaper.put(8,"8楼");
        floorMaper.put(9,"9楼");
        floorMaper.put(10,"10楼");
        floorMaper.put(11,"11楼");
        floorMaper.put(12,"12楼");
        floorMaper.put(13,"13楼");
        floorMaper.put(14,"14楼");
        floorMaper.put(15,"15楼");
        floorMaper.put(16,"16楼");
        floorMaper.put(17,"17楼");
        floorMaper.put(18,"18楼");
        floorMaper.put(19,"19楼");
        floorMaper.put(20,"20楼");
        floorMaper.put(21,"21楼");
        floorMaper.put(22,"22楼");
        floorMaper.put(23,"23楼");
        floorMaper.put(24,"24楼");
        floorMaper.put(25,"25楼");
        floorMaper.put(26,"26楼");
        floorMaper.put(27,"27楼");
        floorMaper.put(28,"28楼");
        floorMaper.put(29,"29楼");
        floorMaper.put(30,"30楼");
        floorMaper.put(31,"31楼");
        floorMaper.put(32,"32楼");
        floorMaper.put(33,"33楼");
        floorMaper.put(34,"34楼");
        floorMaper.put(35,"35楼");
        floorMaper.put(36,"36楼");
        floorMaper.put(37,"37楼");
        floorMaper.put(38,"38楼");
        floorMaper.put(39,"39楼");
        floorMaper.put(40,"40楼");
        floorMaper.put(41,"41楼");
        floorMaper.put(42,"42楼");
        floorMaper.put(43,"43楼");
        floorMaper.put(44,"44楼");
        floorMaper.put(45,"45楼");
        floorMaper.put(46,"46楼");
        floorMaper.put(47,"47楼");
        floorMaper.put(48,"48楼");
        floorMaper.put(49,"49楼");
        floorMaper.put(50,"50楼");
        floorMaper.put(51,"51楼");
        floorMaper.put(52,"52楼");
        floorMaper.put(53,"53楼");
        floorMaper.put(54,"54楼");
        floorMaper.put(55,"55楼");
        floorMaper.put(56,"56楼");
        floorMaper.put(57,"57楼");
        floorMaper.put(58,"58楼");
        floorMaper.put(59,"59楼");
        floorMaper.put(60,"60楼");
        floorMaper.put(61,"61楼");
        floorMaper.put(62,"62楼");
        floorMaper.put(63,"63楼");
        floorMaper.put(64,"64楼");
        floorMaper.put(65,"65楼");
        floorMaper.put(66,"66楼");
        floorMaper.put(67,"67楼");
        floorMaper.put(68,"68楼");
        floorMaper.put(69,"69楼");
        floorMaper.put(70,"70楼");
        floorMaper.put(71,"71楼");
        floorMaper.put(72,"72楼");
        floorMaper.put(73,"73楼");
        floorMaper.put(74,"74楼");
        floorMaper.put(75,"75楼");
        floorMaper.put(76,"76楼");
        floorMaper.put(77,"77楼");
        floorMaper.put(78,"78楼");
        floorMaper.put(79,"79楼");
        floorMaper.put(80,"80楼");
        floorMaper.put(81,"81楼");
        floorMaper.put(82,"82楼");
        floorMaper.put(83,"83楼");
        floorMaper.put(84,"84楼");
        floorMaper.put(85,"85楼");
        floorMaper.put(86,"86楼");
        floorMaper.put(87,"87楼");
        floorMaper.put(88,"88楼");
        floorMaper.put(89,"89楼");
        floorMaper.put(90,"90楼");
        floorMaper.put(91,"91楼");
        floorMaper.put(92,"92楼");
        floorMaper.put(93,"93楼");
        floorMaper.put(94,"94楼");
        floorMaper.put(95,"95楼");
        floorMaper.put(96,"96楼");
        floorMaper.put(97,"97楼");
        floorMaper.put(98,"98楼");
        floorMaper.put(99,"99楼");
        // Basement floors use positive codes starting at 201, not negative integers, so get(-1)
        // returns null, and code 200 has no entry either.
        floorMaper.put(201,"-1楼");
        floorMaper.put(202,"-2楼");
        floorMaper.put(203,"-3楼");
        floorMaper.put(204,"-4楼");
        floorMaper.put(205,"-5楼");
        floorMaper.put(206,"-6楼");
        floorMaper.put(207,"-7楼");
        floorMaper.put(208,"-8楼");
        floorMaper.put(209,"-9楼");
    }
    /**
     * Each put uses a distinct key. A repeated key would silently replace the earlier label,
     * because HashMap.put overwrites existing entries.
     */
    private void initRoomMaper(){
        // Code 0 has its own numbered-style label and is not part of the numbered run that starts
        // at 41.
        roomMaper.put(0,"房间0");
        roomMaper.put(1,"客厅");
        roomMaper.put(2,"起居室");
        roomMaper.put(3,"餐厅");
        roomMaper.put(4,"厨房");
        roomMaper.put(5,"卫生间");
        roomMaper.put(6,"书房");
        roomMaper.put(7,"储藏室");
        roomMaper.put(8,"主卧室");
        roomMaper.put(9,"衣帽间");
        roomMaper.put(10,"盥洗间");
        roomMaper.put(11,"卧室一");
        roomMaper.put(12,"卧室二");
        roomMaper.put(13,"小孩房");
        roomMaper.put(14,"老人房");
        roomMaper.put(15,"客房");
        roomMaper.put(16,"过道");
        roomMaper.put(17,"阳台");
        roomMaper.put(18,"观景台");
        roomMaper.put(19,"花园");
        roomMaper.put(20,"门庭");
        roomMaper.put(21,"娱乐室");
        roomMaper.put(22,"健身房");
        roomMaper.put(23,"会议室");
        roomMaper.put(24,"车库");
        roomMaper.put(25,"大厅");
        roomMaper.put(26,"浴室");
        roomMaper.put(27,"吧台");
        roomMaper.put(28,"茶室");
        roomMaper.put(29,"楼梯间");
        roomMaper.put(30,"机房");
        roomMaper.put(31,"办公室");
        roomMaper.put(32,"展厅");
        roomMaper.put(33,"游泳池");
        roomMaper.put(34,"运动场");
        // Generic numbered rooms: the label's number is the key minus 40, so 41 gives room 1 and
        // 69 gives room 29.
        roomMaper.put(41,"房间1");
        roomMaper.put(42,"房间2");
        roomMaper.put(43,"房间3");
        roomMaper.put(44,"房间4");
        roomMaper.put(45,"房间5");
        roomMaper.put(46,"房间6");
        roomMaper.put(47,"房间7");
        roomMaper.put(48,"房间8");
        roomMaper.put(49,"房间9");
        roomMaper.put(50,"房间10");
        roomMaper.put(51,"房间11");
        roomMaper.put(52,"房间12");
        roomMaper.put(53,"房间13");
        roomMaper.put(54,"房间14");
        roomMaper.put(55,"房间15");
        roomMaper.put(56,"房间16");
        roomMaper.put(57,"房间17");
        roomMaper.put(58,"房间18");
        roomMaper.put(59,"房间19");
        roomMaper.put(60,"房间20");
        roomMaper.put(61,"房间21");
        roomMaper.put(62,"房间22");
        roomMaper.put(63,"房间23");
        roomMaper.put(64,"房间24");
        roomMaper.put(65,"房间25");
        roomMaper.put(66,"房间26");
        roomMaper.put(67,"房间27");
        roomMaper.put(68,"房间28");
        roomMaper.put(69,"房间29");
        // Third run of room codes, contiguous from 101 to 155. Code 155 is the highest room code,
        // and anything above it returns null.
        roomMaper.put(101,"次卧");
        roomMaper.put(102,"卧室三");
        roomMaper.put(103,"走廊");
        roomMaper.put(104,"保姆间");
        roomMaper.put(105,"工人房");
        roomMaper.put(106,"主卧阳台");
        roomMaper.put(107,"书房阳台");
        roomMaper.put(108,"大阳台");
        roomMaper.put(109,"小阳台");
        roomMaper.put(110,"生活阳台");
        roomMaper.put(111,"露台");
        roomMaper.put(112,"主卫");
        roomMaper.put(113,"次卫");
        roomMaper.put(114,"公卫");
        roomMaper.put(115,"客卫");
        roomMaper.put(116,"卫浴间");
        roomMaper.put(117,"楼道");
        roomMaper.put(118,"楼顶");
        roomMaper.put(119,"电梯间");
        roomMaper.put(120,"前院");
        roomMaper.put(121,"后院");
        roomMaper.put(122,"按摩室");
        roomMaper.put(123,"桑拿室");
        roomMaper.put(124,"更衣室");
        roomMaper.put(125,"化妆间");
        roomMaper.put(126,"前台");
        roomMaper.put(127,"接待室");
        roomMaper.put(128,"保卫室");
        roomMaper.put(129,"秘书室");
        roomMaper.put(130,"地下室");
        roomMaper.put(131,"密室");
        roomMaper.put(132,"工作室");
        roomMaper.put(133,"董事长室");
        roomMaper.put(134,"总经理室");
        roomMaper.put(135,"副总室");
        roomMaper.put(136,"会客室");
        roomMaper.put(137,"活动室");
        roomMaper.put(138,"棋牌室");
        roomMaper.put(139,"琴房");
        roomMaper.put(140,"台球室");
        roomMaper.put(141,"影音室");
        roomMaper.put(142,"玄关");
        roomMaper.put(143,"阳光房");
        roomMaper.put(144,"画廊");
        roomMaper.put(145,"休闲区");
        roomMaper.put(146,"收藏室");
        roomMaper.put(147,"红酒室");
        roomMaper.put(148,"藏酒室");
        roomMaper.put(149,"中餐厅");
        roomMaper.put(150,"西餐厅");
        roomMaper.put(151,"书画室");
        roomMaper.put(152,"宴会厅");
        roomMaper.put(153,"洗衣间");
        roomMaper.put(154,"洗漱区");
        roomMaper.put(155,"宠物间");
    }
    /**
     * Scene codes do not start at 0 or 1. Code 129 is the lowest, and codes 132 to 144 are
     * skipped, so get(140) returns null.
     */
    private void initSceneMaper(){
        sceneMaper.put(129,"度假情景");
        sceneMaper.put(130,"离家情景");
        sceneMaper.put(131,"回家情景");
        // From here the codes run without gaps up to 173, the highest scene code present.
        sceneMaper.put(145,"迎宾情景");
        sceneMaper.put(146,"会客情景");
        sceneMaper.put(147,"送客情景");
        sceneMaper.put(148,"炊事情景");
        sceneMaper.put(149,"就餐情景");
        sceneMaper.put(150,"睡眠情景");
        sceneMaper.put(151,"起夜情景");
        sceneMaper.put(152,"早起情景");
        sceneMaper.put(153,"阅读情景");
        sceneMaper.put(154,"浪漫情景");
        sceneMaper.put(155,"娱乐情景");
        sceneMaper.put(156,"电视情景");
        sceneMaper.put(157,"影院情景");
        sceneMaper.put(158,"音乐情景");
        sceneMaper.put(159,"游戏情景");
        sceneMaper.put(160,"K歌情景");
        sceneMaper.put(161,"沐浴情景");
        sceneMaper.put(162,"监护情景");
        sceneMaper.put(163,"进门情景");
        sceneMaper.put(164,"出门情景");
        sceneMaper.put(165,"备餐情景");
        sceneMaper.put(166,"入场情景");
        sceneMaper.put(167,"离场情景");
        sceneMaper.put(168,"会议情景");
        sceneMaper.put(169,"幻灯情景");
        sceneMaper.put(170,"演讲情景");
        sceneMaper.put(171,"休会情景");
        sceneMaper.put(172,"工作情景");
        sceneMaper.put(173,"休息情景");
    }

    /**
     * Device codes fall into separate blocks. Within the numbered runs, the label's number is the
     * key minus a fixed base for that block.
     */
    private void initDeviceMaper(){
        deviceMaper.put(1,"电视");
        deviceMaper.put(2,"影碟机");
        deviceMaper.put(3,"音响");
        deviceMaper.put(4,"空调");
        deviceMaper.put(5,"门锁");
        deviceMaper.put(6,"微波炉");
        deviceMaper.put(7,"电磁炉");
        deviceMaper.put(8,"消毒柜");
        deviceMaper.put(9,"冰箱");
        deviceMaper.put(10,"洗衣机");
        deviceMaper.put(11,"饮水机");
        deviceMaper.put(12,"热水器");
        deviceMaper.put(13,"电热壶");
        deviceMaper.put(14,"电饭锅");
        deviceMaper.put(15,"窗帘");
        deviceMaper.put(16,"地暖");
        deviceMaper.put(17,"日光灯");
        deviceMaper.put(18,"电风扇");
        deviceMaper.put(19,"功放");
        deviceMaper.put(20,"新风设备");
        deviceMaper.put(21,"自定义");
        deviceMaper.put(22,"喂鱼器");
        deviceMaper.put(23,"喷淋器");
        deviceMaper.put(24,"地灯");
        deviceMaper.put(25,"电灯");
        deviceMaper.put(26,"电脑电源");
        deviceMaper.put(27,"机顶盒");
        deviceMaper.put(28,"电动窗");
        deviceMaper.put(29,"投影仪");
        deviceMaper.put(30,"灯光场景");
        deviceMaper.put(31,"壁灯");
        deviceMaper.put(32,"顶灯");
        deviceMaper.put(33,"台灯");
        // Numbered lights: the label's number is the key minus 60, so 61 gives light 1 and 70
        // gives light 10. The run ends at 89.
        deviceMaper.put(61,"灯1");
        deviceMaper.put(62,"灯2");
        deviceMaper.put(63,"灯3");
        deviceMaper.put(64,"灯4");
        deviceMaper.put(65,"灯5");
        deviceMaper.put(66,"灯6");
        deviceMaper.put(67,"灯7");
        deviceMaper.put(68,"灯8");
        deviceMaper.put(69,"灯9");
        deviceMaper.put(70,"灯10");
        deviceMaper.put(71,"灯11");
        deviceMaper.put(72,"灯12");
        deviceMaper.put(73,"灯13");
        deviceMaper.put(74,"灯14");
        deviceMaper.put(75,"灯15");
        deviceMaper.put(76,"灯16");
        deviceMaper.put(77,"灯17");
        deviceMaper.put(78,"灯18");
        deviceMaper.put(79,"灯19");
        deviceMaper.put(80,"灯20");
        deviceMaper.put(81,"灯21");
        deviceMaper.put(82,"灯22");
        deviceMaper.put(83,"灯23");
        deviceMaper.put(84,"灯24");
        deviceMaper.put(85,"灯25");
        deviceMaper.put(86,"灯26");
        deviceMaper.put(87,"灯27");
        deviceMaper.put(88,"灯28");
        deviceMaper.put(89,"灯29");
        // Codes 90 to 99 are individually named devices that follow the numbered lights. Codes 34
        // to 60 have no entry.
        deviceMaper.put(90,"左床灯");
        deviceMaper.put(91,"右床灯");
        deviceMaper.put(92,"浴室灯");
        deviceMaper.put(93,"镜前灯");
        deviceMaper.put(94,"落地灯");
        deviceMaper.put(95,"廊灯");
        deviceMaper.put(96,"夜灯");
        deviceMaper.put(97,"梳妆灯");
        deviceMaper.put(98,"吧灯");
        deviceMaper.put(99,"电源时序器");
        // Numbered curtains: the label's number is the key minus 100, covering 1 to 9. Code 110 is
        // skipped.
        deviceMaper.put(101,"窗帘1");
        deviceMaper.put(102,"窗帘2");
        deviceMaper.put(103,"窗帘3");
        deviceMaper.put(104,"窗帘4");
        deviceMaper.put(105,"窗帘5");
        deviceMaper.put(106,"窗帘6");
        deviceMaper.put(107,"窗帘7");
        deviceMaper.put(108,"窗帘8");
        deviceMaper.put(109,"窗帘9");
        // Numbered electric windows use key minus 110, so 111 and 112 give windows 1 and 2. Named
        // devices continue up to 119.
        deviceMaper.put(111,"电动窗1");
        deviceMaper.put(112,"电动窗2");
        deviceMaper.put(113,"布帘");
        deviceMaper.put(114,"纱帘");
        deviceMaper.put(115,"投影帘");
        deviceMaper.put(116,"电视帘");
        deviceMaper.put(117,"升降架");
        deviceMaper.put(118,"卷匣门");
        deviceMaper.put(119,"车库门");
        // Codes 120 to 190 have no entry. Here 191 and 192 are numbered air conditioners (key
        // minus 190), followed by two named devices.
        deviceMaper.put(191,"空调1");
        deviceMaper.put(192,"空调2");
        deviceMaper.put(193,"晾衣架");
        deviceMaper.put(194,"空气净化器");
        // The final block runs contiguously from 201 to 253. It mixes named lights with numbered
        // variants inside the block, such as 209 to 211 for three numbered spotlights.
        deviceMaper.put(201,"吊灯");
        deviceMaper.put(202,"卫浴灯");
        deviceMaper.put(203,"房灯");
        deviceMaper.put(204,"床头灯");
        deviceMaper.put(205,"背景灯");
        deviceMaper.put(206,"主灯");
        deviceMaper.put(207,"副灯");
        deviceMaper.put(208,"射灯");
        deviceMaper.put(209,"射灯1");
        deviceMaper.put(210,"射灯2");
        deviceMaper.put(211,"射灯3");
        deviceMaper.put(212,"筒灯");
        deviceMaper.put(213,"筒灯1");
        deviceMaper.put(214,"筒灯2");
        deviceMaper.put(215,"筒灯3");
        deviceMaper.put(216,"灯带");
        deviceMaper.put(217,"灯带1");
        deviceMaper.put(218,"灯带2");
        deviceMaper.put(219,"灯带3");
        deviceMaper.put(220,"灯箱");
        deviceMaper.put(221,"节能灯");
        deviceMaper.put(222,"投影灯");
        deviceMaper.put(223,"衣柜灯");
        deviceMaper.put(224,"酒柜灯");
        deviceMaper.put(225,"鞋柜灯");
        deviceMaper.put(226,"左壁灯");
        deviceMaper.put(227,"右壁灯");
        deviceMaper.put(228,"排气扇");
        deviceMaper.put(229,"水阀");
        deviceMaper.put(230,"气阀");
        deviceMaper.put(231,"电机");
        deviceMaper.put(232,"电暖器");
        deviceMaper.put(233,"电热毯");
        deviceMaper.put(234,"电蚊器");
        deviceMaper.put(235,"浴霸");
        deviceMaper.put(236,"抽烟机");
        deviceMaper.put(237,"卡拉OK");
        deviceMaper.put(238,"卫星机");
        deviceMaper.put(239,"日光灯1");
        deviceMaper.put(240,"日光灯2");
        deviceMaper.put(241,"日光灯3");
        deviceMaper.put(242,"请勿扰");
        deviceMaper.put(243,"请打扫");
        deviceMaper.put(244,"入住灯");
        deviceMaper.put(245,"急救灯");
        deviceMaper.put(246,"请退房");
        deviceMaper.put(247,"请稍后");
        deviceMaper.put(248,"蓝光播放器");
        deviceMaper.put(249,"网络机顶盒");
        deviceMaper.put(250,"视频矩阵");
        deviceMaper.put(251,"游戏机");
        deviceMaper.put(252,"影音中控");
        // Code 253 is the highest device code, so lookups above it return null. Adding a device
        // means choosing an unused code, because reusing a key would overwrite the existing label.
        deviceMaper.put(253,"硬盘播放机");
    }
}
