/*
 * Simulates one seated restaurant guest as a set of countdown timers that update() advances on
 * each call, and draws that guest's plates, pending order, hunger bar, speech and bubble. An order
 * appears when callTimer expires. placeDish matches a served Element against the pending orders
 * and puts it on one of three plates. orderTimer then lets the guest eat a plate, which raises
 * hunger, and afterwards enterTimer decides whether the guest is full and leaves, or keeps eating
 * or waiting; between meals patienceTimer delays eatTimer, which drains hunger and triggers the
 * hungry and angry reactions. The class updates the shared GameData combo, money and stats
 * counters, and setup must follow the constructor because it creates the sprites and timers every
 * other method uses.
 */
package game.element;

import game.GameData;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.draw.Sprite;
import game.ui.Fonts;
import lifeVenture.main.Screen;
import res.Animation;
import util.CountdownTimer;

public final class Guest {

	/**
	 * Guest body sprite; it is created in setup and nulled by release, and render and update both
	 * check it for null.
	 */
	Sprite sprite;
	/** 气泡精灵 */
	Sprite bubbleSprite;

	/**
	 * Sequence id last applied by setAnim, which compares against it so that re-applying the
	 * current animation does not rewind it.
	 */
	private int animId;

	/** 气泡动画 */
	private int bubbleAnimId;

	/**
	 * Sequence ids passed to setup, needing at least six entries: 0 after leaving with empty
	 * plates, 1 after eating, 2 below 30 percent hunger, 3 when full, 4 when hunger reaches zero,
	 * 5 at 30 percent or more.
	 */
	private int[] animIds;

	/** 顾客种类 */
	public int kind;

	/**
	 * Seat index 0..3, which selects the row used from every position table below.
	 */
	public int seat;

	/** 顾客的饥饿感 */
	public int hunger;

	/** 每种顾客的最大饥饿感 */
	public int maxHunger;

	/**
	 * Starting and maximum hunger for each kind, indexed by kind; each Guest holds its own copy of
	 * this table.
	 */
	public int[] maxHungerByKind = { 20, 25, 30, 35, 40, 45, 30, 35, 40, 45, 50, 55, 60, 45, 40 };

	/** 最近吃掉的菜的分量 */
	public int dishValue;

	/** 盘子排列方向 0 横排 其他 竖排 */
	public byte layout = -1;

	/**
	 * Each expiry of this timer lowers hunger by one and restarts it for eatDuration ticks.
	 */
	public CountdownTimer eatTimer;
	/**
	 * Runs after a plate is eaten; when it expires, updateEntering checks whether the guest is
	 * full.
	 */
	public CountdownTimer enterTimer;
	/**
	 * Delay before a plate on the table is eaten.
	 */
	public CountdownTimer orderTimer;
	/**
	 * Delay before a new order is added.
	 */
	public CountdownTimer callTimer;
	/**
	 * Length of the leave sequence.
	 */
	public CountdownTimer leaveTimer;
	/**
	 * How long a speech phrase stays visible.
	 */
	public CountdownTimer emoteTimer;

	/**
	 * emoteAnim is the emoteTimer period, and emoteId picks the phrase in speeches[kind], with -1
	 * hiding it; emoteFrame set to 1 stops the low-hunger phrase from repeating until another
	 * reaction resets it to 0.
	 */
	public byte emoteAnim = 2;
	public short emoteId = -1;
	public short emoteFrame = 0;

	/** 不为 -1 时气泡计时器反复触发气泡 */
	public short orderState = -1;

	/** patience计时器 */
	public CountdownTimer patienceTimer;

	/** 顾客离开前的气泡计时器 */
	private CountdownTimer reactionTimer;

	/** 顾客离开前的气泡间隔 */
	private short reactionFrame = 1;

	/** 顾客 气泡 发飙时间 */
	private CountdownTimer bubbleTimer;

	/** 顾客 气泡 发飙时长 */
	private short bubbleFrame = 13;

	/** 顾客点的菜 */
	private Vector dishes = new Vector();

	/** 有菜的盘子索引 */
	private Vector occupiedSlots = new Vector();

	/**
	 * 顾客的盘子
	 */
	public Element[] slots = { null, null, null };

	/**
	 * Pixel gaps added between neighbouring plates in the vertical (slotGapY) and horizontal
	 * (slotGapX) layouts.
	 */
	int slotGapY = 3;
	int slotGapX = 7;

	/**
	 * 顾客盘子的位置
	 */
	public int[][] slotRects = { { 72, 102, 26, 25 }, { 58, 121, 26, 25 }, { 72, 194, 26, 25 }, { 153, 121, 26, 25 } };
	/**
	 * 顾客气泡的位置
	 */
	public int[][] speechRects = { { 88, 0, 73, 53 }, { 0, 88, 73, 53 }, { 88, 171, 73, 53 }, { 167, 88, 73, 53 } };
	/**
	 * 气泡动画的位置
	 */
	public short[][] bubblePositions = { { 108, 36 }, { 15, 136 }, { 108, 221 }, { 190, 136 } };

	/** 可点的菜 */
	public byte[] dishTypes;

	/** 可食用时长的位置 */
	public int[][] eatBarRects = { { 98, 36, 41, 8 }, { 1, 136, 41, 8 }, { 98, 221, 41, 8 }, { 180, 136, 41, 8 } };
	/**
	 * 每种顾客可点的菜
	 */
	public static byte[][] dishTypesByKind = { { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 2, 4 }, { 2, 5 }, { 3, 6 }, { 3, 7 },
			{ 0, 5 }, { 1, 6 }, { 2, 7 }, { 3, 7 }, { 0, 8 }, { 1, 9 }, { 2, 10 } };

	/** 点菜的背景 位置 */
	public int[][] dishPositions = { { 131, 77 }, { 27, 188 }, { 131, 257 }, { 206, 188 } };
	/** 点菜的 图和文字 的位置 */
	public int[][] dishIconPositions = { { 135, 80 }, { 32, 190 }, { 135, 259 }, { 211, 190 } };

	/**
	 * 上菜 价格
	 */
	public byte[] dishPrices = { 10, 10, 10, 20, 30, 40, 50, 60, 70, 80, 90 };

	/**
	 * 顾客用语 一共15组 一组5句
	 */
	String[][] speeches = { { "弄错啦！", "喔打吃撑了！", "喔打还不上串！", "逼我用双节棍！", "喔打吃不了啦！" }, { "怎么搞的啦~", "减肥失败了！", "等的花都谢了", "人家都饿瘦了~", "嘿嘿~太多啦！" },
			{ "臭小子错了！", "哈~真是天才！", "让天才久等？", "想饿死天才啊！", "天才吃不了啦！" }, { "错了真没谱！", "肚子好饱哦！", "我要发飙了！", "破店！饿死啦！", "人家吃不了啦！" },
			{ "老兄搞错了！", "吃的爽呆了！", "快点上串！", "大当家饿死啦！", "没地儿放啦！" }, { "你弄错了啦！", "人家好饱哦！", "千年上一串！", "饿死我无悔啊~", "小女吃不了啦！" },
			{ "施主弄错了~", "贫僧吃这么胖？", "施主能否快点？", "佛祖赐俺一串！", "贫僧够吃啦！" }, { "Hi，弄错了！", "体型刚刚好！", "等的好辛苦哦！", "老娘被饿瘦了！", "no，太多啦！" },
			{ "忽悠老外呢？", "好久没吃饱过！", "自觉快点上串！", "求你给一串吧！", "欧拉，太多了！" }, { "呜呜~错了！", "呜呜~饱了！", "拿鬼不当人啊！", "都成饿死鬼啦！", "想撑死鬼啊？" }, { "you弄错了！", "最爱吃烤串啦！", "想把巨星饿瘦？", "想把巨星饿瘦？", "欧耶，太多了！" },
			{ "看俺要的啥！", "俺总算吃饱了！", "不上串炸了你！", "真主赐俺一串！", "想赚俺多少钱？" }, { "俺要这个吗？", "俺更彪悍了！", "不上串要你命！", "跟你拼了我饿！", "点了这么多吗？" },
			{ "小子弄错啦！", "吃成胖猫了！", "吃个串容易吗？", "上帝赐俺一串！", "嗯，有点多了！" }, { "你乱上什么？", "烤串我的最爱！", "不上串跟你急！", "快上串求你了！", "哈哈，够多啦！" } };

	/**
	 * Sprite position taken from the pos array given to setup.
	 */
	public int originX;

	public int originY;

	/**
	 * Tick periods: eatDuration for eatTimer, orderDuration for callTimer, orderDelay for
	 * orderTimer, leaveDuration for enterTimer after a meal, leaveDelay for leaveTimer, and
	 * patienceDuration for patienceTimer.
	 */
	public int eatDuration = 2;

	/**
	 * Set to 0 when the leave sequence starts; the next eatTimer expiry calls startWaiting once
	 * and sets it back to 1.
	 */
	public int serveState = 1;

	public int orderDuration = 1;

	public int orderDelay = 1;

	public int leaveDuration = 5;

	public int leaveDelay = 5;

	public int patienceDuration = 1;

	/**
	 * orderShown 是否显示点单 true 显示 false 不显示
	 */
	public boolean orderShown = false;

	/**
	 * started patience计时是否已经开始
	 */
	private boolean started = false;

	/**
	 * Id of the bubble animation now playing, or -1 when none is drawn; setEmote sets it, and it
	 * clears when the bubble reaches its last frame.
	 */
	private short speechId = -1;

	/**
	 * Source for randomIndex, which picks the dish kind of each order and which plate is eaten.
	 */
	Random random;

	/**
	 * kind indexes the 15-entry tables maxHungerByKind, dishTypesByKind and speeches, so it must be
	 * 0..14; seat indexes the four-entry position tables, so it must be 0..3.
	 */
	public Guest(int kind, byte layout, byte seat) {
		random = new Random();

		this.kind = kind;
		this.layout = layout;
		this.seat = seat;
		// 顾客的最大饥饿感时间
		this.hunger = this.maxHunger = this.maxHungerByKind[kind];
		// Each kind has two entries and a random one becomes each order, so kinds 0 to 3 always
		// order dish kind 0.
		this.dishTypes = dishTypesByKind[kind];
	}

	/**
	 * Must run after the constructor and before any update or render, because it creates both
	 * sprites and all nine timers; pos gives the sprite origin and anim gives the sequence ids
	 * stored in animIds.
	 */
	public final void setup(short res, short[] pos, int[] anim) {
		this.originX = pos[0];
		this.originY = pos[1];
		this.animIds = anim;

		sprite = new Sprite(res, 0, 0, 0, 0, 0, false, true);
		setAnim(anim[0]);
		sprite.setPosition(this.originX, this.originY);

		// Every timer is created with zero ticks; the flows below give each its real period
		// through reset or setTimer.
		this.enterTimer = newTimer(0);
		this.orderTimer = newTimer(0);
		this.eatTimer = newTimer(0);
		this.callTimer = newTimer(0);
		this.patienceTimer = newTimer(0);
		this.leaveTimer = newTimer(0);
		this.emoteTimer = newTimer(0);
		this.reactionTimer = newTimer(0);
		this.bubbleTimer = newTimer(0);
		// 创建气泡精灵
		bubbleSprite = new Sprite(43, 0, 0, 0, 0, 0, false, true);
		bubbleSprite.setPosition(bubblePositions[seat][0], bubblePositions[seat][1]);
	}

	/** 如果顾客盘子没有上满可以点菜 */
	public final void startWaiting() {
		// Counts filled plates first so the free-plate check is current; a running callTimer is
		// left alone so repeated calls do not restart the order delay, and with three plates full
		// no order is scheduled.
		refreshOccupied();
		// 如果有空位置刷新 callTimer
		if (callTimer.isPaused() && occupiedSlots.size() < 3) {
			// 点菜时间
			callTimer.reset(orderDuration);
			callTimer.setPaused(false);
		}
		// 首次调用时开始计算 patience
		if (!started) {
			// started stays true until release, so patience starts here only once; later patience
			// restarts come from updateEntering when a meal ends with empty plates.
			started = true;
			patienceTimer.reset(patienceDuration);// 计时开始
			patienceTimer.setPaused(false);
		}
	}

	public final CountdownTimer newTimer(int time) {
		return CountdownTimer.create(time);
	}

	/**
	 * Plates are drawn over the guest, then the hunger bar, order, speech and bubble on top; those
	 * last four each have their own guard, so they are drawn even when sprite is null.
	 */
	public final void render(Graphics g) {
		if (this.sprite != null) {
			// 顾客
			this.sprite.draw(g);
			// 盘子 横排或竖排
			for (int i = 0; i < slots.length; i++) {
				if (this.layout == 0) {
					if (slots[i] != null) {
						// Each slot shifts right by the plate width plus slotGapX: at seat 0, slot
						// 2 is drawn at x = 72 + 2*26 + 2*7 = 138, y = 102.
						slots[i].draw(g, slotRects[seat][0] + i * slotRects[seat][2] + i * slotGapX,
								slotRects[seat][1]);
					}
				} else {
					if (slots[i] != null) {
						// Each slot shifts down by the plate height plus slotGapY: at seat 1, slot
						// 1 is drawn at y = 121 + 25 + 3 = 149.
						slots[i].draw(g, slotRects[seat][0], slotRects[seat][1] + i * slotRects[seat][3] + i * slotGapY);
					}
				}

			}
		}

		// 可食用时长
		drawHungerBar(g);
		// 上菜 之前的下单 图片和文字
		drawPendingDish(g);
		// 顾客用语
		drawSpeech(g);
		// 气泡
		drawBubble(g);

	}

	/** 气泡 */
	private void drawBubble(Graphics g) {
		if (speechId != -1) {
			bubbleSprite.setPosition(bubblePositions[seat][0], bubblePositions[seat][1]);
			bubbleSprite.draw(g);
		}

	}

	/**
	 * 顾客用语
	 */
	public final void drawSpeech(Graphics g) {

		if (emoteId != -1) {
			// emoteId, 0..4, selects the phrase within this kind's row of five; the text box sits
			// 4 pixels inside the bubble image.
			g.drawImage(GameData.speechBubbleImage, speechRects[seat][0], speechRects[seat][1], 0);
			drawText(g, speeches[kind][emoteId], speechRects[seat][0] + 4, speechRects[seat][1] + 4,
					speechRects[seat][2] - 4, speechRects[seat][3] - 8, 0);
		}

	}

	/**
	 * 上菜 之前的下单 图片和文字
	 */
	public final void drawPendingDish(Graphics g) {
		if (orderShown) {
			// Only the first pending order is drawn, however many are queued; an empty list draws
			// nothing.
			int dishType = this.firstDishKind();
			if (dishType == -1)
				return;

			// 点菜 背景图
			Animation.drawImage(g, GameData.orderBackground, dishPositions[seat][0], dishPositions[seat][1], -1, 0, 0, 0, 0);
			// 点菜 图 和文字图
			Animation.drawImage(g, GameData.dishIcons[dishType], dishIconPositions[seat][0], dishIconPositions[seat][1], -1, 0, 0, 0, 0);
		}

	}

	/**
	 * 可食用时间
	 */
	public final void drawHungerBar(Graphics g) {

		if (this.eatTimer != null) {
			// At zero hunger only the empty bar background is drawn.
			if (hunger <= 0) {
				Animation.drawImage(g, GameData.hungerBarBack, this.eatBarRects[this.seat][0], this.eatBarRects[this.seat][1], -1, 0, 0, 0,
						0);
			} else {
				Animation.drawImage(g, GameData.hungerBarBack, this.eatBarRects[this.seat][0], this.eatBarRects[this.seat][1], -1, 0, 0, 0,
						0);
				// The clip limits the fill image to a width scaled from hunger against maxHunger,
				// so the filled part shrinks as hunger drops.
				g.setClip(this.eatBarRects[this.seat][0], this.eatBarRects[this.seat][1],
						GameData.scale(this.hunger, maxHunger, this.eatBarRects[this.seat][2]),
						this.eatBarRects[this.seat][3]);
				// 可食用时长 图
				Animation.drawImage(g, GameData.hungerBarFill, this.eatBarRects[this.seat][0] + 1, this.eatBarRects[this.seat][1] + 1, -1, 0,
						0, 0, 0);
			}
		}

		// Restores a full-screen clip so the speech and bubble drawn afterwards are not cut to the
		// bar.
		g.setClip(0, 0, Screen.width, Screen.height);
	}

	/**
	 * 主要update
	 */
	public final void update() {
		// patience计时器 倒数
		updatePatience();
		// 点单计时器
		updateCall();
		// 顾客饥饿感
		updateEating();
		// 吃盘子里的菜
		updateServing();
		// 吃完一道菜后 吃饱离开 或继续
		updateEntering();
		// 离开计时器
		updateLeaving();
		// 表情计时器
		updateEmote();
		// The steps run in a fixed order, so a timer started by an earlier step, such as
		// enterTimer set in updateServing, is already ticked by updateEntering in the same call.
		if (this.sprite != null) {
			this.sprite.update();
		}
		// 更新气泡动画
		updateBubbleAnim();
		//顾客气泡发飙
		updateSpeech();

	}
	
	
	/**
	 * 顾客气泡发飙
	 */
	private void updateSpeech() {
		// Acts only while orderState is set, which happens when hunger hits zero; it replays
		// bubble 1 every bubbleFrame ticks until eating a plate or setEmote(0) clears orderState.
		if (bubbleTimer != null) {
			if (orderState == -1)
				return;
			if (bubbleTimer.isPaused()) {
				return;
			}
			bubbleTimer.tick();

			if (bubbleTimer.getCount() <= 0) {
				// The count is rearmed instead of paused, so with the default bubbleFrame the
				// angry bubble repeats every 13 ticks.
				bubbleTimer.setCount(bubbleFrame);
				// 顾客发飙
				setEmote((short) 1);
			}

		}
	}

	/** 更新气泡动画 */
	private void updateBubbleAnim() {
		if (bubbleSprite == null || speechId == -1)
			return;
		this.bubbleSprite.update();
		// On the sequence's last frame speechId is cleared, so each bubble plays once and
		// drawBubble stops drawing it.
		if (this.bubbleSprite.getFrame() == this.bubbleSprite.getFrameValue(this.bubbleAnimId) - 1) {
			speechId = -1;
		}

	}

	/** 表情计时 */
	private void updateEmote() {
		if (emoteTimer == null) {
			return;
		}
		if (emoteTimer.isPaused()) {
			return;
		}
		emoteTimer.tick();

		// After emoteAnim ticks (2 by default) the timer stops and the speech text disappears.
		if (emoteTimer.getCount() <= 0) {
			emoteTimer.setCount(0);
			emoteTimer.setPaused(true);
			// 无表情
			emoteId = -1;
		}

	}

	/**
	 * patience计时器 倒数
	 */
	private void updatePatience() {
		if (patienceTimer == null) {
			return;
		}
		if (patienceTimer.isPaused()) {
			return;
		}
		patienceTimer.tick();
		// patience 结束后开始消耗饥饿感
		if (patienceTimer.getCount() <= 0) {
			patienceTimer.setCount(0);
			patienceTimer.setPaused(true);
			// Hunger starts draining only if eatTimer is paused, so a drain already in progress is
			// not restarted.
			if (this.eatTimer.isPaused()) {
				// 可食用时长
				this.eatTimer.setPaused(false);
				this.eatTimer.reset(eatDuration);
			}

		}

	}

	/**
	 * 离开时的气泡计时
	 */
	private void updateReaction() {
		// Called only from updateLeaving, so it runs during the leave sequence, replaying bubble 0
		// and its sound every reactionFrame ticks.
		if (reactionTimer == null) {
			return;
		}
		if (this.reactionTimer.isPaused()) {
			return;
		}

		reactionTimer.tick();

		if (this.reactionTimer.getCount() <= 0) {
			reactionTimer.reset(reactionFrame);
			setEmote((short) 0);
		}

	}

	/**
	 * 离开计时器 leaveTimer
	 */
	public final void updateLeaving() {
		if (leaveTimer == null) {
			return;
		}
		if (this.leaveTimer.isPaused()) {
			return;
		}

		this.leaveTimer.tick();
		// reactionTimer 倒数
		updateReaction();

		// The guest is not removed when the sequence ends: reactions stop, the hunger drain
		// restarts, the order display is turned on again, and the guest waits for orders.
		if (this.leaveTimer.getCount() <= 0) {
			this.reactionTimer.setCount(0);
			this.reactionTimer.setPaused(true);

			this.eatTimer.setPaused(false);
			this.eatTimer.reset(eatDuration);

			this.orderShown = true;
			// 有空位刷新准备点菜
			this.startWaiting();

			// true 有菜 false 没有菜
			if (this.refreshOccupied()) {
				// Plates that still hold food are eaten next; otherwise the guest returns to
				// animation 0.
				setTimer(orderTimer, false, orderDelay);
			} else {
				setAnim(this.animIds[0]);
			}
			this.leaveTimer.setCount(0);
			this.leaveTimer.setPaused(true);
		}

	}

	/**
	 * 点单计时器 结束时生成一道点单的菜
	 */
	public final void updateCall() {
		// 如果callTimer存在
		if (callTimer == null) {
			return;
		}
		// 如果callTimer暂停
		if (this.callTimer.isPaused()) {
			return;
		}

		this.callTimer.tick();

		if (this.callTimer.getCount() <= 0) {
			this.callTimer.setCount(0);
			this.callTimer.setPaused(true);
			// Shows the order and adds one random dish kind from dishTypes; callTimer stays paused
			// until startWaiting rearms it.
			this.orderShown = true;
			// 随机选一种菜
			int index = this.randomIndex(0, this.dishTypes.length);
			// 生成点单的菜
			this.addDish(new Element(this.dishTypes[index]));
		}

	}

	/**
	 * 顾客饥饿感
	 */
	private void updateEating() {
		if (this.eatTimer != null) {
			// In game mode 1 hunger never drains.
			if (GameData.gameMode == 1) {
				return;
			}
			if (this.eatTimer.isPaused()) {
				return;
			}

			this.eatTimer.tick();

			if (this.eatTimer.getCount() <= 0) {
				// One point is lost per eatTimer expiry, so a kind 0 guest at 20 reaches zero
				// after 20 expiries.
				hunger--;

				if (hunger <= 0) {
					if (this.emoteId != 3) {
						this.setTimer(emoteTimer, false, emoteAnim);
						this.emoteId = 3;
						this.emoteFrame = 0;
					}

					// At zero, orderState turns on the repeating bubble in updateSpeech, the best
					// combo is saved before combo resets, the drain stops, and stats[3][0] counts
					// the event.
					this.orderState = 0;
					this.setTimer(bubbleTimer, false, bubbleFrame);
					if (GameData.stats[0][0] < GameData.combo) {
						GameData.stats[0][0] = GameData.combo;
					}
					GameData.combo = 0;
					hunger = 0;
					// 气死
					setAnim(animIds[4]);
					this.eatTimer.setCount(0);
					this.eatTimer.setPaused(true);
					GameData.stats[3][0]++;
				} else {
					// Integer percentage: hunger 7 of 25 gives 28, which is below 30; every expiry
					// in this range also resets the combo.
					int percent = (hunger * 100) / maxHunger;
					if (percent < 30) { // 低饱食
						if (animId != 2) {
							// 饿爆
							setAnim(animIds[2]);
						}
						if (emoteId != 2 && emoteFrame == 0) {
							this.setTimer(emoteTimer, false, emoteAnim);
							this.emoteId = 2;
							this.emoteFrame = 1;
						}
						if (GameData.stats[0][0] < GameData.combo) {
							GameData.stats[0][0] = GameData.combo;
						}
						GameData.combo = 0;
					}
				}

				this.eatTimer.reset(eatDuration);

				// serveState 0 marks a guest coming out of the leave sequence.
				if (this.serveState == 0) {
					this.startWaiting();
					this.serveState = 1;
				}

			}
		}
	}

	private void setEmote(short id) {
		// Bubble 0 ends the repeating angry bubble by clearing orderState; the sound id equals the
		// bubble id, with 10 passed for bubble 0 and 5 otherwise.
		if (id == 0) {
			orderState = -1;
		}

		speechId = id;

		this.setBubbleAnim(id);
		GameData.playEffect(id, id == 0 ? 10 : 5);

	}

	/**
	 * 吃完一道菜后 吃饱离开 或继续 enterTimer
	 */
	private void updateEntering() {
		if (enterTimer == null) {
			return;
		}

		// Waits while orderTimer is counting or running, so fullness is checked only after the
		// current plate is eaten.
		if (orderTimer.getCount() > 0) { // 顾客在拿菜 or 吃菜 无法走
			return;
		}
		if (!orderTimer.isPaused()) { // 顾客在拿菜 or 吃菜 无法走
			return;
		}

		enterTimer.tick();

		// Goes on only on the tick where a running enterTimer reaches zero.
		if (enterTimer.getCount() > 0 || enterTimer.isPaused()) {
			return;
		}
		// 吃饱了就离开
		if (hunger >= maxHunger) {
			// Hunger can pass maxHunger after a large dish, so it is clamped: 38 plus a size-5
			// dish with a max of 40 gives 43, stored as 40.
			hunger = maxHunger;

			// The leave sequence shows phrase 1 and bubble 0, starts leaveTimer and reactionTimer,
			// and stops patience, drain and ordering; stats[2][0] counts full guests.
			this.setTimer(emoteTimer, false, emoteAnim);
			this.emoteId = 1;
			this.emoteFrame = 0;

			setTimer(leaveTimer, false, leaveDelay);
			setAnim(this.animIds[3]);

			this.setTimer(reactionTimer, false, reactionFrame);
			this.setEmote((short) 0);

			enterTimer.setCount(0);
			enterTimer.setPaused(true);

			patienceTimer.setPaused(true);
			patienceTimer.reset(0);

			eatTimer.setPaused(true);
			eatTimer.setCount(0);
			this.serveState = 0;
			this.callTimer.setCount(0);
			this.callTimer.setPaused(true);
			GameData.stats[2][0]++;
			return;
		}
		// 按饥饿感切换动画
		updateHungerAnim();

		// Not full: the guest eats the next plate after orderDelay, or if the plates are empty
		// restarts patience before hunger drains again.
		enterTimer.setCount(0);
		enterTimer.setPaused(true);

		// 盘子里还有菜就继续吃
		if (this.refreshOccupied()) {
			this.setTimer(this.orderTimer, false, this.orderDelay);
		} else {
			this.patienceTimer.reset(this.patienceDuration);
			this.patienceTimer.setPaused(false);
		}

	}

	/**
	 * 吃掉盘子里的一道菜，增加饥饿感
	 */
	public final void updateServing() {
		if (orderTimer == null) {
			return;
		}
		// Eating waits while enterTimer still has ticks left.
		if (enterTimer.getCount() > 0) {
			return;
		}

		this.orderTimer.tick();

		// Fires once when a running orderTimer reaches zero, and pauses the hunger drain while the
		// guest eats.
		if (this.orderTimer.getCount() <= 0 && !this.orderTimer.isPaused()) {
			this.orderTimer.setPaused(true);
			this.orderTimer.setCount(0);
			this.eatTimer.setCount(0);
			this.eatTimer.setPaused(true);

			this.refreshOccupied();
			int size = this.occupiedSlots.size();
			if (size != 0) {
				// A random filled plate is eaten and its size becomes dishValue; the first pending
				// order is also removed.
				int slotIndex = this.randomIndex(0, size);
				int realIndex = ((Integer) this.occupiedSlots.elementAt(slotIndex)).intValue();
				this.dishValue = this.slots[realIndex].size;
				this.slots[realIndex] = null;
				this.removeDishAt(0);
			}

			orderState = -1;
			// enterTimer runs for leaveDuration ticks before updateEntering checks fullness.
			this.setTimer(enterTimer, false, leaveDuration);
			this.setAnim(animIds[1]);
			if (GameData.gameMode == 3) {
				// Mode 3 doubles the gain, so a size-5 dish adds 10 hunger.
				hunger += dishValue * 2;
			} else {
				hunger += dishValue;
			}


			// A plate was freed, so startWaiting may schedule a new order.
			this.startWaiting();

			// Stopping bubbleTimer ends the repeating angry bubble.
			bubbleTimer.setCount(0);
			bubbleTimer.setPaused(true);
		}

	}

	/**
	 * 顾客盘子中有几个有菜
	 */
	public final boolean refreshOccupied() {
		// Rebuilds occupiedSlots from scratch as the indexes of non-null plates; callers run this
		// before reading occupiedSlots.
		this.occupiedSlots.removeAllElements();
		for (int i = 0; i < this.slots.length; i++) {
			if (this.slots[i] != null) {
				this.occupiedSlots.addElement(new Integer(i));
			}
		}

		if (this.occupiedSlots.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 按饥饿感切换动画
	 */
	public final void updateHungerAnim() {
		// Hunger 12 of 40 gives 30 and selects animation 5; at hunger 0 neither branch runs, so
		// the current animation stays.
		int percent = (hunger * 100) / maxHunger;
		if (percent >= 30) {
			this.setAnim(this.animIds[5]);
		} else {
			if (percent > 0 && percent < 30) {
				this.setAnim(this.animIds[2]);
			}
		}
	}

	public final void setAnim(int id) {
		// The sprite is rewound to frame 0 only when the sequence changes.
		if (animId != id) {
			sprite.setFrame(0);
			animId = id;
			sprite.setSequenceId(id);
		}
	}

	public final void setBubbleAnim(int id) {
		// bubbleAnimId starts at 0, so a first call with id 0 does not change the bubble sprite.
		if (bubbleAnimId != id) {
			bubbleAnimId = id;
			bubbleSprite.setFrame(0);
			bubbleSprite.setSequenceId(id);
		}
	}

	public final int randomIndex(int min, int max) {
		// Result is in min..min+max-1: nextInt() % 2 is -1, 0 or 1, and abs makes that 0 or 1; max
		// must be nonzero.
		return min + Math.abs(random.nextInt() % max);
	}

	public final void addDish(Element obj) {
		// null is ignored, so the pending list never holds nulls.
		if (obj != null) {
			this.dishes.addElement(obj);
		}
	}

	public final int firstDishKind() {
		if (dishes.size() > 0) {
			// -1 tells drawPendingDish that there is no pending order.
			return ((Element) this.dishes.elementAt(0)).kind;
		}
		return -1;
	}

	public final boolean removeDishAt(int index) {
		// Returns false instead of throwing when index is past the end.
		if (this.dishes != null && this.dishes.size() > index) {
			this.dishes.removeElementAt(index);
			return true;
		} else {
			return false;
		}
	}

	public final int removeDish(Element obj) {
		if (this.dishes != null) {
			for (int i = 0; i < this.dishes.size(); i++) {
				Element dish = (Element) this.dishes.elementAt(i);
				// Orders match by kind, not by identity; the first match is removed and its index
				// returned so placeDish can reinsert it.
				if (dish.kind == obj.kind) {
					this.dishes.removeElementAt(i);
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}

	/** 把点过的菜放到顾客盘子上 */
	public final boolean placeDish(Element obj, int type) {

		// Matching is by kind, and only the first matching order is removed; on a miss the best
		// combo is saved before the combo is cleared. With no room the order goes back in place.
		int index = this.removeDish(obj);
		// Serving a kind that is not on the order list shows phrase 0.
		if (index == -1) {
			this.setTimer(emoteTimer, false, emoteAnim);
			emoteId = 0;
			emoteFrame = 0;
			if (GameData.stats[0][0] < GameData.combo) {
				GameData.stats[0][0] = GameData.combo;
			}
			GameData.combo = 0;
			return false;
		} else {
			this.refreshOccupied();
			// Three plates is the limit; the loop fills the first free plate and stops.
			if (this.occupiedSlots.size() < 3) {
				for (int i = 0; i < this.slots.length; i++) {
					if (this.slots[i] == null) {
						// type 1 sets variant 1 and type 0 sets variant 2, both with phase 1; any
						// other type leaves the element as it is.
						if (type == 1) {
							obj.setVariant(1);
							obj.setPhase(1);
						} else if (type == 0) {
							obj.setVariant(2);
							obj.setPhase(1);
						}

						this.slots[i] = obj;

						this.orderShown = false;

						// Income is dishPrices for the kind, doubled in mode 3: a kind 4 dish
						// earns 30, or 60.
						if (GameData.gameMode == 3) {
							// 上菜收入
							GameData.money += dishPrices[obj.kind] * 2;
						} else {
							// 上菜收入
							GameData.money += dishPrices[obj.kind];
						}

						// 上菜后开始吃
						if (orderTimer.isPaused() && enterTimer.isPaused() && leaveTimer.isPaused()) {
							// Eating starts only when the guest is not already waiting to eat,
							// digesting or leaving.
							this.setTimer(this.orderTimer, false, this.orderDelay);
						}
						GameData.stats[1][0]++;
						GameData.combo++;
						if (GameData.stats[0][0] < GameData.combo) {
							GameData.stats[0][0] = GameData.combo;
						}
						break;
					}
				}
				// 当前位置有空位可以点菜准备
				this.startWaiting();
				return true;
			} else {
				this.dishes.insertElementAt(obj, index);
				this.setTimer(emoteTimer, false, emoteAnim);
				// Phrase 4 shows when all plates are full.
				emoteId = 4;
				emoteFrame = 0;
				return false;
			}
		}
	}

	/**
	 * 不检查点单，直接把菜放到顾客所有空盘子上
	 */
	public final void forcePlaceDish(Element obj, int type) {
		// The loop has no break, so one Element object is placed on every empty plate; no order is
		// checked or removed, and money and combo do not change.
		this.refreshOccupied();
		if (this.occupiedSlots.size() < 3) {
			for (int i = 0; i < this.slots.length; i++) {
				if (this.slots[i] == null) {
					if (type == 1) {
						obj.setVariant(1);
						obj.setPhase(1);
					} else if (type == 0) {
						obj.setVariant(2);
						obj.setPhase(1);
					}
					this.slots[i] = obj;
					this.orderShown = false;
				}
			}
		}

		// Same rule as placeDish: eating is scheduled only for an idle guest.
		if (this.orderTimer.isPaused() && this.enterTimer.isPaused() && this.leaveTimer.isPaused()) {
			this.setTimer(this.orderTimer, false, this.orderDelay);
		}
	}

	public final void updateFeeding() {
		// Between phases, when no enter, patience or leave timer is running, the drain restarts
		// and patience stops; otherwise the drain is stopped.
		if (enterTimer.isPaused() && patienceTimer.isPaused() && leaveTimer.isPaused()) {
			this.eatTimer.reset(this.eatDuration);
			this.eatTimer.setPaused(false);
			this.patienceTimer.setCount(0);
			this.patienceTimer.setPaused(true);
		} else {
			this.eatTimer.setCount(0);
			this.eatTimer.setPaused(true);
		}
	}

	public final void setTimer(CountdownTimer timer, boolean paused, int period) {
		// Only a paused timer is reset, so a running one keeps its count; a second reaction while
		// emoteTimer runs changes the phrase but not its remaining time.
		if (timer != null && timer.isPaused()) {
			timer.reset(period);
			timer.setPaused(paused);
		}
	}

	public final void release() {
		// Afterwards update and render stop at their null or cleared guards, and setup must run
		// again before the guest is reused.
		this.sprite.release();
		this.sprite = null;
		this.bubbleSprite.release();
		this.bubbleSprite = null;

		this.enterTimer = null;
		this.orderTimer = null;
		this.eatTimer = null;
		this.leaveTimer = null;
		this.callTimer = null;
		this.patienceTimer = null;
		this.emoteTimer = null;

		this.animIds = null;
		this.dishTypes = null;
		this.reactionTimer = null;
		this.bubbleTimer = null;
		this.dishes.removeAllElements();
		this.occupiedSlots.removeAllElements();

		this.emoteId = -1;
		this.emoteFrame = 0;

		this.orderState = -1;
		this.orderShown = false;
		this.started = false;
		this.speechId = -1;

	}

	final void drawText(Graphics g, String s, int x, int y, int width, int height, int color) {
		if (s.length() == 0 || s == null) {
			return;
		} else {
			// Every character advances by the width of one wide glyph, so text is laid out on a
			// fixed grid.
			int charWidth = Fonts.defaultFont.charWidth('国');
			// The indent is half of width masked by charWidth - 1; with width 69 and a charWidth
			// of 16 that is (69 & 15) / 2 = 2.
			int indent = maskIndex(width, charWidth) / 2;
			int x0 = x + indent;
			int y0 = y;
			int color1 = color;
			g.setColor(color);
			char chars[] = s.toCharArray();

			for (int i = 0; i < chars.length; i++) {
				char c = chars[i];
				// '$' 切换红色，'|' 换行
				if (c == '$') {
					// '$' toggles between the given color and red and is not drawn itself.
					if (color1 == color)
						color1 = 0xff0000;
					else
						color1 = color;
					g.setColor(color1);
					continue;
				}
				if (c == '|') {
					x0 = x + indent;
					y0 += 20;
					continue;
				}
				// Anchor 20 is Graphics.TOP | Graphics.LEFT.
				g.drawChar(c, x0, y0, 20);
				x0 += charWidth;
				// Wraps once the next glyph would pass the box's right edge.
				if (x0 > (x + width - charWidth)) {
					x0 = x + indent;
					y0 += 20;
				}
			}

		}
	}

	public final int maskIndex(int index, int pad) {
		// Operator precedence makes this index & (pad - 1).
		return index & pad - 1;
	}
}
