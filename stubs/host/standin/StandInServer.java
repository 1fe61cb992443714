/*
 * Stand-in for the service's HTTP API and its game-server manager (GSM), for host tests and the
 * start. One HttpServer on 127.0.0.1 (free port) answers:
 *   /api             the m=Client / m=Anony actions (form POST or GET query, parameter "a");
 *   /alloc_gs        the GSM's game-server allocation (GsAllocator), a '#'-separated text reply;
 *   /game_info       the GSM's online count of a game (GameActivity), JSON;
 *   /introduce.html  a small page (ConStantUrl.getIntroduceUrl); /pic/... one placeholder PNG;
 *   /client.apk      the latest client's package (a few bytes naming its version).
 * A second socket on 127.0.0.1 is the speed-test endpoint: it writes 256 KiB to each connection
 * and closes it.
 * Data comes from stubs/host/standin/data.json (read from the working directory); accounts,
 * devices, saves, purchases and payments live in memory.
 * Billing answers unpaid: a new account has no coins, games are not owned and have no trial
 * time, purchase needs the coins, a recharge card must have been added. Only the test hooks
 * below change that. A trial session uses up the game's trial time; a purchase runs 30 days.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StandInServer {

	private static final String DATA_FILE = "stubs/host/standin/data.json";
	private static final String HOST = "127.0.0.1";
	private static final int SPEED_TEST_BYTES = 256 * 1024;

	private static class Account {
		int id, level, exp, nextLvlExp, bought, gift, showCodePage;
		String nickname, email = "", phone = "";
		/** game / pack id → when it was bought (seconds) */
		final Map<Integer, Long> games = new HashMap<>(), packs = new HashMap<>();
		final Map<Integer, JSONArray> serials = new HashMap<>();
		final List<JSONObject> played = new ArrayList<>(), coinPayments = new ArrayList<>(), cardPayments = new ArrayList<>();
	}

	private static class Device {
		int id, regionId, trialGame;
		/** when the trial session of trialGame began (ms), 0 when none runs */
		long trialSince;
		String token;
		Account account;
	}

	private HttpServer http;
	private ExecutorService executor;
	private ServerSocket speedSocket;
	private String base;
	private JSONObject data;
	private byte[] picture;
	/** chargepoint id → {coin, type, name, game_id | pack_id} */
	private final Map<Integer, JSONObject> chargepoints = new HashMap<>();

	private final Map<String, Device> devices = new LinkedHashMap<>();
	private final List<Account> accounts = new ArrayList<>();
	/** game id → when setOwned made it owned (seconds) */
	private final Map<Integer, Long> ownedGames = new HashMap<>();
	private final Map<Integer, Integer> trialSeconds = new HashMap<>();
	private final Map<String, Integer> cards = new HashMap<>();
	private final Map<String, String> sentCodes = new HashMap<>();
	private final Map<Integer, Set<String>> online = new HashMap<>();
	private final Set<String> leftover = new HashSet<>();
	private int loginErrorRet;
	private String loginErrorMsg;
	private int nextDeviceId = 1, nextAccountId = 10001, seq = 1000;

	public static StandInServer start() {
		StandInServer server = new StandInServer();
		try {
			server.open();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return server;
	}

	private void open() throws IOException {
		InetAddress host = InetAddress.getByName(HOST);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin");
			t.setDaemon(true);
			return t;
		});
		speedSocket = new ServerSocket(0, 50, host);
		executor.execute(this::serveSpeedTest);
		http = HttpServer.create(new InetSocketAddress(host, 0), 0);
		http.createContext("/", this::handle);
		http.setExecutor(executor);
		base = "http://" + HOST + ":" + port();

		String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
		data = JSON.parseObject(text.replace("{base}", base));
		for (JSONObject region : list(data.getJSONArray("regions"))) {
			region.put("gsm_addr", HOST);
			region.put("gsm_port", port());
			region.put("speed_test_addr", HOST);
			region.put("speed_test_port", speedSocket.getLocalPort());
		}
		for (JSONObject game : list(data.getJSONArray("games"))) {
			addChargepoint(game.getJSONObject("chargepoints"), "购买游戏", game.getString("game_name"), "game_id", game.getIntValue("game_id"));
			for (JSONObject sale : list(data.getJSONObject("gamesaves").getJSONArray(game.getString("game_id")))) {
				addChargepoint(new JSONObject().fluentPut("id", sale.get("chargepoint_id")).fluentPut("coin", sale.get("coin")), "购买存档", game.getString("game_name"), "save_game_id", game.getIntValue("game_id"));
			}
		}
		for (JSONObject pack : list(data.getJSONArray("packs"))) {
			addChargepoint(pack.getJSONObject("chargepoints"), "购买游戏包", pack.getString("pack_name"), "pack_id", pack.getIntValue("id"));
		}

		BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().fillRect(40, 40, 240, 100);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		picture = png.toByteArray();
		http.start();
	}

	private void addChargepoint(JSONObject cp, String type, String name, String key, int id) {
		if (cp != null) {
			JSONObject entry = new JSONObject();
			entry.put("coin", cp.getIntValue("coin"));
			entry.put("type", type);
			entry.put("name", name);
			entry.put(key, id);
			chargepoints.put(cp.getIntValue("id"), entry);
		}
	}

	/** "http://127.0.0.1:PORT/api": the value for the system property tellanor.api */
	public String apiUrl() {
		return base + "/api";
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		try {
			speedSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		executor.shutdownNow();
	}

	// ---- test hooks: the only ways to pay, own, get trial time, pass the gate, break login or leave a session ----

	/** Adds coins to the account of this device (made if the device has not logged in yet). */
	public synchronized void giveCoins(String deviceId, int bought, int gift) {
		Account a = device(deviceId).account;
		a.bought += bought;
		a.gift += gift;
	}

	public synchronized void setLevel(String deviceId, int level) {
		device(deviceId).account.level = level;
	}

	/** The game comes back bought (expired 0) for every account, from now on. */
	public synchronized void setOwned(int gameId) {
		ownedGames.put(gameId, now());
	}

	/** Trial time left (seconds) of a game, for every account. */
	public synchronized void setTrialSeconds(int gameId, int seconds) {
		trialSeconds.put(gameId, seconds);
	}

	/** A recharge card that use_recharge_card accepts once, for this many bought coins. */
	public synchronized void addCard(String code, int coins) {
		cards.put(code, coins);
	}

	/** The device still has a session on a game server (left from an earlier run) until a new one is forced. */
	public synchronized void setLeftover(String deviceId) {
		leftover.add(deviceId);
	}

	/** The redeem-code gate (show_code_page) of this device's account, until it redeems a card. */
	public synchronized void setShowCodePage(String deviceId, int show) {
		device(deviceId).account.showCodePage = show;
	}

	/** client_ver offers this version code (named "ver.0") as the latest, downloadable at /client.apk. */
	public synchronized void setLatestVersion(int ver) {
		data.getJSONObject("version").getJSONObject("latest").fluentPut("ver", ver).fluentPut("name", ver + ".0")
				.fluentPut("desc", "新版本 " + ver + ".0");
	}

	/**
	 * Makes device_login fail: 998 answers an empty body, 997 a body that is no JSON, any other
	 * ret answers {"ret":ret,"msg":msg}; 0 logs in again. -102 (the device has no account) holds
	 * until the device has one: autonewacc=1 makes it one.
	 */
	public synchronized void setLoginError(int ret, String msg) {
		loginErrorRet = ret;
		loginErrorMsg = msg == null ? "" : msg;
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			String type = "application/json; charset=utf-8";
			byte[] body;
			if (path.equals("/api")) {
				body = api(p).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/alloc_gs")) {
				type = "text/plain; charset=utf-8";
				body = allocGs(p).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/game_info")) {
				body = gsmGameInfo(p).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/introduce.html")) {
				type = "text/html; charset=utf-8";
				body = data.getString("introduce_html").getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/client.apk")) {
				type = "application/vnd.android.package-archive";
				body = ("stand-in package " + data.getJSONObject("version").getJSONObject("latest").getString("name"))
						.getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/pic/")) {
				type = "image/png";
				body = picture;
			} else {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** The query string and, for a POST, the url-encoded form body. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String s : new String[] { query, form }) {
			if (s == null || s.isEmpty()) {
				continue;
			}
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private void serveSpeedTest() {
		while (!speedSocket.isClosed()) {
			try {
				Socket socket = speedSocket.accept();
				executor.execute(() -> {
					try (Socket s = socket) {
						s.getOutputStream().write(new byte[SPEED_TEST_BYTES]);
					} catch (IOException e) {
						// the latency test closes at once; nothing to do
					}
				});
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	// ---- API ----

	private synchronized String api(Map<String, String> p) {
		endTrial(p.get("deviceid"));
		String action = String.valueOf(p.get("a"));
		switch (action) {
		case "device_login":
			return deviceLogin(p);
		case "report":
			return ok().toJSONString();
		case "client_ver":
			return ok().fluentPut("ver", data.getJSONObject("version")).toJSONString();
		}
		Device d = devices.get(p.get("deviceid"));
		String token = p.get("logintoken");
		// 注册：还没有账号的设备（登录答 -102，不带登录凭证）只能获取验证码、用手机号/邮箱激活
		boolean register = d == null && (token == null || token.isEmpty()) && action.matches("(phone|email)_(verify|activate)");
		if (!register && (d == null || (token != null && !token.equals(d.token)))) {
			return error(-103, "登录已失效，请重新登录");
		}
		Account a = register ? null : d.account;
		JSONObject r = ok();
		int gameId = num(p.get("gameid"));
		switch (action) {
		case "region_info":
			if (p.get("regionid") == null) {
				r.put("regions", data.getJSONArray("regions"));
			} else {
				JSONObject region = find(data.getJSONArray("regions"), "id", num(p.get("regionid")));
				if (region == null) {
					return error(-104, "选区不存在");
				}
				d.regionId = region.getIntValue("id");
				r.put("region", region);
			}
			break;
		case "recommend_list":
			r.put("recommends", data.getJSONArray("recommends"));
			break;
		case "gamecat_list":
			r.put("categories", data.getJSONArray("categories"));
			break;
		case "played_games":
			r.put("games", a.played);
			break;
		case "game_list":
		case "mygames": {
			JSONArray games = new JSONArray();
			for (JSONObject game : list(data.getJSONArray("games"))) {
				boolean in = action.equals("mygames") ? boughtAt(a, game.getIntValue("game_id")) > 0
						: find(game.getJSONArray("cats"), "cat_id", num(p.get("cat"))) != null;
				if (in) {
					games.add(item(game, "game_id", "game_name", "category", "level", "title_pic"));
				}
			}
			r.put("games", games);
			break;
		}
		case "game_info": {
			JSONObject game = find(data.getJSONArray("games"), "game_id", gameId);
			if (game == null) {
				return error(-104, "游戏不存在");
			}
			game = (JSONObject) game.clone();
			long at = boughtAt(a, gameId);
			game.put("expired", at > 0 ? 0 : 1);
			game.put("deadline_time", at > 0 ? deadline(at) : 0);
			game.put("left_trial_time", trialSeconds.getOrDefault(gameId, 0));
			r.put("game", game);
			break;
		}
		case "game_pack": {
			JSONObject pack = find(data.getJSONArray("packs"), "id", num(p.get("packid")));
			if (pack == null) {
				return error(-104, "游戏包不存在");
			}
			JSONArray games = new JSONArray();
			for (Object id : pack.getJSONArray("games")) {
				games.add(item(find(data.getJSONArray("games"), "game_id", (Integer) id), "game_id", "game_name", "category", "level", "title_pic"));
			}
			Long at = a.packs.get(pack.getIntValue("id"));
			r.put("pack", item(pack, "pack_name", "summary", "head_pic", "chargepoints")
					.fluentPut("games", games).fluentPut("expired", at != null ? 0 : 1).fluentPut("deadline_time", at != null ? deadline(at) : 0));
			break;
		}
		case "purchase": {
			JSONObject cp = chargepoints.get(num(p.get("chargepointid")));
			if (cp == null) {
				return error(-104, "收费点不存在");
			}
			int price = cp.getIntValue("coin");
			if (a.bought + a.gift < price) {
				return error(1, "您的游戏币不足");
			}
			int fromBought = Math.min(a.bought, price);
			a.bought -= fromBought;
			a.gift -= price - fromBought;
			if (cp.containsKey("game_id")) {
				a.games.put(cp.getInteger("game_id"), now());
			} else if (cp.containsKey("pack_id")) {
				a.packs.put(cp.getInteger("pack_id"), now());
			} else {
				JSONArray saves = new JSONArray();
				JSONObject serial = newSerial("购买的存档").fluentPut("count", 1).fluentPut("saves", saves);
				saves.add(new JSONObject().fluentPut("id", seq++).fluentPut("serial_id", serial.get("id")).fluentPut("upload_time", now())
						.fluentPut("compressed_md5", UUID.randomUUID().toString().replace("-", "")).fluentPut("compressed_size", 524288));
				serials(a, cp.getIntValue("save_game_id")).add(serial);
			}
			a.coinPayments.add(0, new JSONObject().fluentPut("order_id", "C" + seq++).fluentPut("coin", price)
					.fluentPut("chargepoint_type", cp.get("type")).fluentPut("chargepoint_name", cp.get("name")).fluentPut("create_time", now()));
			break;
		}
		case "last_save": {
			JSONArray serials = serials(a, gameId);
			if (serials.isEmpty()) {
				serials.add(newSerial("我的存档"));
			}
			JSONObject serial = (JSONObject) serials.getJSONObject(0).clone();
			JSONObject latest = null;
			for (JSONObject save : list(serial.getJSONArray("saves"))) {
				if (latest == null || save.getLongValue("upload_time") > latest.getLongValue("upload_time")) {
					latest = save;
				}
			}
			serial.remove("saves");
			r.put("serial", serial.fluentPut("save", latest));
			break;
		}
		case "serial_list":
			r.put("serials", serials(a, gameId));
			break;
		case "serial_add":
			serials(a, gameId).add(newSerial(p.get("name")));
			break;
		case "save_del": {
			boolean found = false;
			int saveId = num(p.get("saveid"));
			for (JSONObject serial : list(serials(a, gameId))) {
				JSONArray saves = serial.getJSONArray("saves");
				found |= saves.removeIf(o -> ((JSONObject) o).getIntValue("id") == saveId);
				serial.put("count", saves.size());
			}
			if (!found) {
				return error(-104, "存档不存在");
			}
			break;
		}
		case "gamesave_sale_list": {
			JSONArray sales = new JSONArray();
			for (JSONObject sale : list(data.getJSONObject("gamesaves").getJSONArray(String.valueOf(gameId)))) {
				sales.add(item(sale, "chargepoint_id", "coin"));
			}
			r.put("gamesaves", sales);
			break;
		}
		case "phone_verify":
		case "email_verify":
			sentCodes.put(p.get(action.startsWith("phone") ? "phone" : "email"), data.getString("verify_code"));
			break;
		case "phone_activate":
		case "email_activate": {
			boolean phone = action.startsWith("phone");
			String target = p.get(phone ? "phone" : "email");
			if (target == null || !String.valueOf(p.get("random_code")).equals(sentCodes.get(target))) {
				return error(3, "验证码错误");
			}
			sentCodes.remove(target);
			Account holder = null;
			for (Account other : accounts) {
				if (target.equals(phone ? other.phone : other.email)) {
					holder = other;
				}
			}
			if (register) {
				// 注册：本设备用绑定了这个手机号/邮箱的账号，没有就开一个新账号绑定它
				d = device(p.get("deviceid"));
				if (holder != null) {
					accounts.remove(d.account);
					d.account = holder;
				} else if (phone) {
					d.account.phone = target;
				} else {
					d.account.email = target;
				}
			} else if (token == null) {
				// 更换账号：本设备改用绑定了这个手机号/邮箱的账号
				if (holder == null) {
					return error(4, "该账号不存在");
				}
				d.account = holder;
			} else if (holder != null && holder != a) {
				return error(5, "已绑定其他账号");
			} else if (phone) {
				a.phone = target;
			} else {
				a.email = target;
			}
			break;
		}
		case "modify_nick_name":
			a.nickname = p.get("nick_name");
			break;
		case "use_recharge_card": {
			String card = p.get("card");
			Integer coins = cards.remove(card);
			if (coins == null) {
				return error(2, "充值卡无效或已使用");
			}
			a.bought += coins;
			a.showCodePage = 0;
			a.cardPayments.add(0, new JSONObject().fluentPut("order_id", "R" + seq++).fluentPut("card_no", card)
					.fluentPut("coin", coins).fluentPut("create_time", now()));
			r.put("use_recharge_card_my_data", new JSONArray().fluentAdd(new JSONObject()
					.fluentPut("bought_coin_num", a.bought).fluentPut("gift_coin_num", a.gift)));
			break;
		}
		case "coin_payment_list":
		case "card_payment_list":
		case "rmb_payment_list": {
			List<JSONObject> all = action.startsWith("coin") ? a.coinPayments
					: action.startsWith("card") ? a.cardPayments : new ArrayList<>();
			int page = Math.max(1, num(p.get("page")));
			int rows = Math.max(1, num(p.get("rows")));
			int from = Math.min(all.size(), (page - 1) * rows);
			r.put("result", new JSONObject().fluentPut("count", all.size()).fluentPut("page", page)
					.fluentPut("payments", all.subList(from, Math.min(all.size(), from + rows))));
			break;
		}
		case "device_list": {
			JSONArray list = new JSONArray();
			for (Device other : devices.values()) {
				if (other.account == a) {
					list.add(new JSONObject().fluentPut("id", other.id));
				}
			}
			r.put("devices", list);
			break;
		}
		case "device_unbind": {
			String unbind = null;
			for (Map.Entry<String, Device> e : devices.entrySet()) {
				if (e.getValue().account == a && e.getValue().id == num(p.get("unbinddeviceid"))) {
					unbind = e.getKey();
				}
			}
			if (unbind == null) {
				return error(-104, "设备不存在");
			}
			devices.remove(unbind);
			break;
		}
		default:
			return error(-104, "未知的请求：" + action);
		}
		return r.toJSONString();
	}

	private String deviceLogin(Map<String, String> p) {
		if (loginErrorRet == 998) {
			return "";
		} else if (loginErrorRet == 997) {
			return "<html>";
		} else if (loginErrorRet != 0 && !(loginErrorRet == -102
				&& ("1".equals(p.get("autonewacc")) || devices.containsKey(p.get("deviceid"))))) {
			return error(loginErrorRet, loginErrorMsg);
		}
		Device d = device(p.get("deviceid"));
		Account a = d.account;
		JSONObject account = new JSONObject().fluentPut("id", a.id).fluentPut("nickname", a.nickname)
				.fluentPut("gift_coin", a.gift).fluentPut("bought_coin", a.bought).fluentPut("email", a.email)
				.fluentPut("phone", a.phone).fluentPut("show_code_page", a.showCodePage).fluentPut("exp", a.exp)
				.fluentPut("next_lvl_exp", a.nextLvlExp).fluentPut("level", a.level);
		return ok().fluentPut("device", new JSONObject().fluentPut("id", d.id).fluentPut("login_token", d.token)
				.fluentPut("account", account)).toJSONString();
	}

	/** The device by its id; an unknown device gets a new account. */
	private Device device(String deviceId) {
		Device d = devices.get(deviceId);
		if (d == null) {
			JSONObject init = data.getJSONObject("new_account");
			Account a = new Account();
			a.id = nextAccountId++;
			a.nickname = init.getString("nickname") + a.id;
			a.level = init.getIntValue("level");
			a.exp = init.getIntValue("exp");
			a.nextLvlExp = init.getIntValue("next_lvl_exp");
			a.showCodePage = data.getIntValue("show_code_page");
			accounts.add(a);
			d = new Device();
			d.id = nextDeviceId++;
			d.token = UUID.randomUUID().toString().replace("-", "");
			d.account = a;
			devices.put(deviceId, d);
		}
		return d;
	}

	// ---- game-server manager ----

	/** 0#gsm_id#gs_id#gs_ip#gs_tcp_port#gs_udp_port#gsm_token#is_leftover, or a negative code. */
	private synchronized String allocGs(Map<String, String> p) {
		endTrial(p.get("uuid"));
		int gameId = num(p.get("game_id"));
		JSONObject game = find(data.getJSONArray("games"), "game_id", gameId);
		if (game == null) {
			return "-2";
		}
		Device d = devices.get(p.get("uuid"));
		if (d != null) {
			// the GSM is not told the payment type: a game the account does not own, outside the lab,
			// with trial time left is played as a trial
			if (boughtAt(d.account, gameId) == 0 && game.getIntValue("category") != 2 && trialSeconds.getOrDefault(gameId, 0) > 0) {
				d.trialGame = gameId;
				d.trialSince = System.currentTimeMillis();
			}
			d.account.played.removeIf(o -> o.getIntValue("game_id") == gameId);
			d.account.played.add(0, item(game, "game_id", "game_name", "category", "title_pic"));
		}
		online.computeIfAbsent(gameId, k -> new HashSet<>()).add(String.valueOf(p.get("uuid")));
		// force_new_gs=1 drops a left-over session; without it the old session is reported
		boolean force = "1".equals(p.get("force_new_gs"));
		int isLeftover = !force && leftover.contains(p.get("uuid")) ? 1 : 0;
		if (force) {
			leftover.remove(p.get("uuid"));
		}
		JSONObject gs = data.getJSONObject("gs");
		return "0#1#1#" + HOST + "#" + gs.getIntValue("gs_tcp_port") + "#" + gs.getIntValue("gs_udp_port") + "#gsm" + seq++ + "#" + isLeftover;
	}

	private synchronized String gsmGameInfo(Map<String, String> p) {
		int gameId = num(p.get("gameid"));
		JSONObject game = find(data.getJSONArray("games"), "game_id", gameId);
		if (game == null) {
			return error(-2, "游戏不存在");
		}
		return ok().fluentPut("name", game.getString("game_name"))
				.fluentPut("online_player", online.getOrDefault(gameId, new HashSet<>()).size()).toJSONString();
	}

	// ---- helpers ----

	/** When the account came to own the game (seconds; the latest of setOwned, its purchase and a pack's), 0 when it does not. */
	private long boughtAt(Account a, int gameId) {
		long at = Math.max(ownedGames.getOrDefault(gameId, 0L), a.games.getOrDefault(gameId, 0L));
		for (JSONObject pack : list(data.getJSONArray("packs"))) {
			if (pack.getJSONArray("games").contains(gameId)) {
				at = Math.max(at, a.packs.getOrDefault(pack.getIntValue("id"), 0L));
			}
		}
		return at;
	}

	/** The device's trial session ends at its next request: the (begun) seconds it ran come off the game's trial time. */
	private void endTrial(String deviceId) {
		Device d = devices.get(deviceId);
		if (d != null && d.trialSince != 0) {
			int used = (int) ((System.currentTimeMillis() - d.trialSince + 999) / 1000);
			trialSeconds.put(d.trialGame, Math.max(0, trialSeconds.get(d.trialGame) - used));
			d.trialSince = 0;
		}
	}

	/** The account's save serials of a game; a new account starts with the data's. */
	private JSONArray serials(Account a, int gameId) {
		return a.serials.computeIfAbsent(gameId, k -> {
			JSONArray seed = data.getJSONObject("serials").getJSONArray(String.valueOf(gameId));
			return seed == null ? new JSONArray() : JSON.parseArray(seed.toJSONString());
		});
	}

	private JSONObject newSerial(String name) {
		return new JSONObject().fluentPut("id", seq++).fluentPut("name", name).fluentPut("count", 0)
				.fluentPut("create_time", now()).fluentPut("saves", new JSONArray());
	}

	private static JSONObject find(JSONArray array, String key, int value) {
		for (JSONObject o : list(array)) {
			if (o.getIntValue(key) == value) {
				return o;
			}
		}
		return null;
	}

	private static List<JSONObject> list(JSONArray array) {
		List<JSONObject> list = new ArrayList<>();
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				list.add(array.getJSONObject(i));
			}
		}
		return list;
	}

	private static JSONObject item(JSONObject o, String... keys) {
		JSONObject item = new JSONObject();
		for (String key : keys) {
			item.put(key, o.get(key));
		}
		return item;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** Bought games and packs run for 30 days from the purchase. */
	private static long deadline(long boughtAt) {
		return boughtAt + 30L * 24 * 3600;
	}

	private static JSONObject ok() {
		return new JSONObject().fluentPut("ret", 0).fluentPut("msg", "");
	}

	private static String error(int ret, String msg) {
		return new JSONObject().fluentPut("ret", ret).fluentPut("msg", msg).toJSONString();
	}
}
