#!/usr/bin/env python3
"""Stand-in for the app's PHP backend, which is not part of this repository.

For local runs and tests only: Python 3 standard library, all state in memory,
seeded relative to today's date at start and lost on exit. Every answer is
computed from that state, and every action changes it.

    python3 stubs/backend/server.py [--port N]      (default 8080, 0 = any free port)

Prints one line "Listening on http://127.0.0.1:PORT/" once it accepts requests.
  API:      /new_backend/api/...        (Retrofit base URL http://127.0.0.1:PORT/new_backend/api/)
  Uploads:  /uploads/<name>             (bytes stored by chat/upload.php)
  Realtime: /realtime/<path>.json       (the Firebase tree as JSON, built from the state on each GET)

Pay rules (one place: shift_pay / month_payroll): hours of a closed shift are rounded to
2 decimals, the first 8 are normal, the rest overtime at OVERTIME_FACTOR (double) rate. Approved shifts make
gross_pay, pending ones pending_pay, rejected and open shifts earn nothing. Open shifts
appear in daily_logs with status "active", hours 0 and clock_out null.
"""
import argparse
import json
import math
import re
import secrets
import sys
import threading
from datetime import datetime, time, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

API = "/new_backend/api/"
TS = "%Y-%m-%d %H:%M:%S"
OVERTIME_FACTOR = 2.0
MONTH_NAMES = ["January", "February", "March", "April", "May", "June", "July",
               "August", "September", "October", "November", "December"]
CONTENT_TYPES = {".jpg": "image/jpeg", ".jpeg": "image/jpeg", ".png": "image/png", ".gif": "image/gif",
                 ".webp": "image/webp", ".m4a": "audio/mp4", ".mp3": "audio/mpeg", ".aac": "audio/aac",
                 ".ogg": "audio/ogg", ".wav": "audio/wav", ".3gp": "audio/3gpp"}


# ---------------------------------------------------------------- helpers

class Fail(Exception):
    """Ends a request with this HTTP status and JSON body."""
    def __init__(self, body, status=200):
        super().__init__(body)
        self.body, self.status = body, status


def refuse(message, status=200):
    return Fail({"success": False, "message": message}, status)


def chat_refuse(error, status=200):
    # Chat responses carry a Message object under "message", so their errors go in "error".
    return Fail({"success": False, "error": error}, status)


def now():
    return datetime.now().replace(microsecond=0)


def fmt(dt):
    return dt.strftime(TS) if dt else None


def parse_ts(value, field):
    try:
        return datetime.strptime(value, TS)
    except (TypeError, ValueError):
        raise refuse(f"{field} must be a date-time in the form yyyy-MM-dd HH:mm:ss")


def month_key(dt):
    return dt.strftime("%Y-%m")


def month_name(key):
    year, month = key.split("-")
    return f"{MONTH_NAMES[int(month) - 1]} {year}"


def add_months(first_day, n):
    m = first_day.year * 12 + first_day.month - 1 + n
    return first_day.replace(year=m // 12, month=m % 12 + 1, day=1)


def valid_month(value):
    return isinstance(value, str) and re.fullmatch(r"\d{4}-(0[1-9]|1[0-2])", value) is not None


def as_int(value):
    if isinstance(value, bool):
        return None
    if isinstance(value, int):
        return value
    if isinstance(value, float) and value.is_integer():
        return int(value)
    if isinstance(value, str) and value.strip().isdigit():
        return int(value)
    return None


def as_number(value):
    if isinstance(value, bool) or value is None:
        return None
    try:
        number = float(value)
    except (TypeError, ValueError):
        return None
    return number if math.isfinite(number) else None


def money(x):
    return round(x + 0.0, 2)


def shift_pay(shift, rate):
    """(hours, normal_hours, overtime_hours, pay) of one shift; an open shift is all zero."""
    if shift["clock_out"] is None:
        return 0.0, 0.0, 0.0, 0.0
    hours = round((shift["clock_out"] - shift["clock_in"]).total_seconds() / 3600, 2)
    normal = min(hours, 8.0)
    overtime = round(hours - normal, 2)
    return hours, normal, overtime, money(normal * rate + overtime * rate * OVERTIME_FACTOR)


def parse_multipart(body, content_type):
    """{name: (filename or None, part content type or None, bytes)} of a multipart/form-data body."""
    match = re.search(r'boundary="?([^";]+)"?', content_type or "")
    if not match:
        return {}
    parts = {}
    for chunk in body.split(b"--" + match.group(1).encode())[1:]:
        if chunk.startswith(b"--"):
            break
        head, sep, data = chunk.partition(b"\r\n\r\n")
        if not sep:
            continue
        if data.endswith(b"\r\n"):
            data = data[:-2]
        headers = {}
        for line in head.decode("utf-8", "replace").strip().split("\r\n"):
            key, _, val = line.partition(":")
            headers[key.strip().lower()] = val.strip()
        disposition = headers.get("content-disposition", "")
        name = re.search(r'\bname="([^"]*)"', disposition)
        filename = re.search(r'\bfilename="([^"]*)"', disposition)
        if name:
            parts[name.group(1)] = (filename.group(1) if filename else None,
                                    headers.get("content-type"), data)
    return parts


# ---------------------------------------------------------------- state

class State:
    def __init__(self):
        self.lock = threading.RLock()
        self.port = 0
        self.employees = {}     # id -> employee dict
        self.locations = {1: "Main Branch", 2: "Mall Outlet"}
        self.shifts = {}        # id -> {id, employee_id, location_id, clock_in, clock_out, status, reason}
        self.advances = []      # {employee_id, month, amount, reason, created_at}
        self.clearings = {}     # (employee_id, month) -> {amount, notes, cleared_at}
        self.roster = [("Admin User", "admin"), ("Ali Khan", "cashier"), ("Sara Ahmed", "barista"),
                       ("Bilal Raza", "chef"), ("Zara Malik", "waiter")]   # the POS staff list
        self.tokens = {}        # token -> employee id
        self.conversations = {}  # id -> {id, type, name, photo_url, members, created_at}
        self.messages = {}      # conversation id -> [message dict], oldest first
        self.typing = {}        # conversation id -> {user id: bool}
        self.presence = {}      # user id -> {is_online, last_seen}
        self.uploads = {}       # name -> (content type, bytes)
        self.next_shift = self.next_message = 1
        self.seed()

    # ---- seed
    def seed(self):
        t = now()
        today = t.date()
        m0 = today.replace(day=1)
        m1, m2 = add_months(m0, -1), add_months(m0, -2)
        for eid, user, full, role, rate, salary, loc in [
                (1, "admin", "Admin User", "admin", 500.0, 150000.0, 1),
                (2, "ali", "Ali Khan", "cashier", 400.0, 80000.0, 1),
                (3, "sara", "Sara Ahmed", "barista", 450.0, 90000.0, 1),
                (4, "bilal", "Bilal Raza", "chef", 600.0, 120000.0, 2)]:
            self.employees[eid] = {"id": eid, "username": user, "password": user + "123", "full_name": full,
                                   "role": role, "hourly_rate": rate, "monthly_salary": salary,
                                   "is_admin": eid == 1, "avatar_url": None, "location_id": loc}
            self.presence[eid] = {"is_online": False, "last_seen": fmt(t - timedelta(hours=eid))}

        def day(first, d):
            return first.replace(day=min(d, (add_months(first, 1) - timedelta(days=1)).day))

        # Two recent days of this month, preferring past days (today-1, today-2, ...).
        recent = [today - timedelta(days=k) for k in range(1, 7)] + [today + timedelta(days=k) for k in range(3)]
        ra, rb = [d for d in recent if d.replace(day=1) == m0][:2]

        def at(d, h, m=0):
            return datetime.combine(d, time(h, m))

        start_of_day = datetime.combine(today, time(0, 0))
        for emp, loc, cin, cout, status, reason in [
                (2, 1, at(day(m2, 5), 9), at(day(m2, 5), 17), "approved", None),
                (2, 2, at(day(m2, 6), 10), at(day(m2, 6), 18, 30), "approved", None),
                (4, 2, at(day(m2, 20), 9), at(day(m2, 20), 21), "approved", None),
                (2, 1, at(day(m1, 10), 9), at(day(m1, 10), 19), "approved", None),
                (2, 2, at(day(m1, 12), 12), at(day(m1, 12), 20), "approved", None),
                (3, 1, at(day(m1, 8), 8), at(day(m1, 8), 16), "approved", None),
                (3, 1, at(day(m1, 9), 8), at(day(m1, 9), 12), "rejected", "Clocked in away from the branch"),
                (2, 1, at(rb, 9), at(rb, 17), "approved", None),
                (2, 2, at(ra, 14), at(ra, 22), "pending", None),
                (3, 2, at(rb, 8), at(rb, 16, 30), "pending", None),
                (4, 1, at(ra, 9), at(ra, 17), "approved", None),
                (3, 1, max(start_of_day, t - timedelta(hours=3)).replace(second=0), None, "active", None),
                (4, 2, max(start_of_day, t - timedelta(minutes=90)).replace(second=0), None, "active", None)]:
            self.add_shift(emp, loc, cin, cout, status, reason)

        self.advances.append({"employee_id": 2, "month": month_key(m0), "amount": 1000.0,
                              "reason": "Family emergency", "created_at": fmt(t - timedelta(days=1))})
        self.advances.append({"employee_id": 3, "month": month_key(m1), "amount": 500.0,
                              "reason": "Transport", "created_at": fmt(at(day(m1, 15), 12))})
        paid = self.month_payroll(self.employees[2], month_key(m2))["net_pay"]
        self.clearings[(2, month_key(m2))] = {"amount": paid, "notes": "Paid in cash",
                                              "cleared_at": fmt(at(day(m1, 1), 11))}

        self.conversations["1"] = {"id": "1", "type": "direct", "name": None, "photo_url": None,
                                   "members": [2, 3], "created_at": fmt(t - timedelta(days=3))}
        self.conversations["2"] = {"id": "2", "type": "group", "name": "Team", "photo_url": None,
                                   "members": [1, 2, 3, 4], "created_at": fmt(t - timedelta(days=5))}
        for cid, sender, content, ago_min, read, delivered in [
                ("1", 2, "Hi Sara, can you cover my shift tomorrow?", 300, {3}, set()),
                ("1", 3, "Sure, which location?", 290, {2}, set()),
                ("1", 2, "Mall Outlet, 2pm to 10pm.", 180, set(), {3}),
                ("2", 1, "Welcome to the team chat!", 1500, {2, 3, 4}, set()),
                ("2", 4, "Kitchen inventory arrives at 10am tomorrow.", 1440, {1, 2}, {3}),
                ("2", 3, "Noted, thanks Bilal.", 1400, set(), set())]:
            self.add_message(cid, sender, content, created=t - timedelta(minutes=ago_min),
                             read_by=read, delivered_to=delivered)

    def add_shift(self, emp, loc, cin, cout, status, reason=None):
        sid = self.next_shift
        self.next_shift += 1
        self.shifts[sid] = {"id": sid, "employee_id": emp, "location_id": loc, "clock_in": cin,
                            "clock_out": cout, "status": status, "reason": reason}
        return self.shifts[sid]

    def add_message(self, cid, sender, content, image_url=None, audio_url=None, reply_to_id=None,
                    created=None, read_by=(), delivered_to=()):
        mid = str(self.next_message)
        self.next_message += 1
        msg = {"id": mid, "conversation_id": cid, "sender_id": sender, "content": content,
               "image_url": image_url, "audio_url": audio_url, "reply_to_id": reply_to_id,
               "deleted_for_all": False, "created_at": fmt(created or now()),
               "read_by": set(read_by), "delivered_to": set(delivered_to)}
        self.messages.setdefault(cid, []).append(msg)
        return msg

    # ---- auth
    def user_for(self, header):
        token = (header or "").strip()
        if token[:7].lower() == "bearer ":
            token = token[7:].strip()
        uid = self.tokens.get(token)
        if uid is None or uid not in self.employees:
            raise refuse("Unauthorized", 401)
        return self.employees[uid]

    # ---- payroll (the one place the pay rules live)
    def month_payroll(self, emp, key):
        rate = emp["hourly_rate"]
        logs, by_location = [], {}
        gross = pending = hours_total = 0.0
        shifts = sorted((s for s in self.shifts.values()
                         if s["employee_id"] == emp["id"] and month_key(s["clock_in"]) == key),
                        key=lambda s: s["clock_in"])
        for s in shifts:
            hours, normal, overtime, pay = shift_pay(s, rate)
            counted = s["clock_out"] is not None and s["status"] in ("approved", "pending")
            if counted:
                hours_total += hours
                if s["status"] == "approved":
                    gross += pay
                else:
                    pending += pay
                loc = by_location.setdefault(s["location_id"], {
                    "location_id": s["location_id"], "location_name": self.locations.get(s["location_id"]),
                    "total_hours": 0.0, "total_pay": 0.0})
                loc["total_hours"] = round(loc["total_hours"] + hours, 2)
                loc["total_pay"] = money(loc["total_pay"] + pay)
            logs.append({"date": s["clock_in"].strftime("%Y-%m-%d"), "hours": hours, "normal_hours": normal,
                         "overtime_hours": overtime, "pay": pay if counted else 0.0,
                         "clock_in": fmt(s["clock_in"]), "clock_out": fmt(s["clock_out"]),
                         "status": s["status"], "location_id": s["location_id"],
                         "location_name": self.locations.get(s["location_id"])})
        advances = sum(a["amount"] for a in self.advances if a["employee_id"] == emp["id"] and a["month"] == key)
        clearing = self.clearings.get((emp["id"], key))
        return {"gross_pay": money(gross), "pending_pay": money(pending), "advances": money(advances),
                "net_pay": money(gross - advances), "total_hours": round(hours_total, 2), "hourly_rate": rate,
                "daily_logs": logs, "location_breakdown": sorted(by_location.values(), key=lambda l: l["location_id"]),
                "status": "paid" if clearing else "unpaid",
                "ledger_payout": clearing["amount"] if clearing else None}

    def payroll_month(self, emp, key):
        p = self.month_payroll(emp, key)
        return {"month": month_name(key), **{k: p[k] for k in (
            "gross_pay", "advances", "net_pay", "pending_pay", "total_hours", "hourly_rate",
            "daily_logs", "location_breakdown", "status")}}

    def staff(self):
        return [e for e in sorted(self.employees.values(), key=lambda e: e["id"]) if not e["is_admin"]]

    def shift_row(self, s):
        if s["clock_out"] is None:
            hours = round((now() - s["clock_in"]).total_seconds() / 3600, 2)
        else:
            hours = shift_pay(s, 0)[0]
        return {"id": s["id"], "employee_id": s["employee_id"],
                "employee_name": self.employees[s["employee_id"]]["full_name"],
                "clock_in_time": fmt(s["clock_in"]), "clock_out_time": fmt(s["clock_out"]),
                "total_hours": max(hours, 0.0), "location_name": self.locations.get(s["location_id"])}

    # ---- chat views
    def member_conversation(self, user, cid, status_if_missing=404):
        conv = self.conversations.get(str(cid)) if cid not in (None, "") else None
        if conv is None:
            raise chat_refuse("Conversation not found", status_if_missing)
        if user["id"] not in conv["members"]:
            raise chat_refuse("Not a member of this conversation", 403)
        return conv

    def message_status(self, msg):
        others = set(self.conversations[msg["conversation_id"]]["members"]) - {msg["sender_id"]}
        if others <= msg["read_by"]:
            return "read"
        if others <= msg["read_by"] | msg["delivered_to"]:
            return "delivered"
        return "sent"

    def find_message(self, cid, mid):
        return next((m for m in self.messages.get(cid, []) if m["id"] == str(mid)), None)

    def message_json(self, msg):
        sender = self.employees.get(msg["sender_id"], {})
        reply = self.find_message(msg["conversation_id"], msg["reply_to_id"]) if msg["reply_to_id"] else None
        return {"id": msg["id"], "conversation_id": msg["conversation_id"], "sender_id": msg["sender_id"],
                "content": msg["content"], "image_url": msg["image_url"], "audio_url": msg["audio_url"],
                "reply_to_id": msg["reply_to_id"],
                "reply_to": {"id": reply["id"], "content": reply["content"], "sender_id": reply["sender_id"],
                             "sender_name": self.employees.get(reply["sender_id"], {}).get("full_name")}
                if reply else None,
                "deleted_for_all": msg["deleted_for_all"], "status": self.message_status(msg),
                "sender_name": sender.get("full_name"), "sender_avatar": sender.get("avatar_url"),
                "reactions": [], "created_at": msg["created_at"]}

    def conversation_json(self, conv, user):
        msgs = self.messages.get(conv["id"], [])
        last = msgs[-1] if msgs else None
        other = None
        if conv["type"] == "direct":
            oid = next((m for m in conv["members"] if m != user["id"]), user["id"])
            o = self.employees[oid]
            other = {"id": oid, "full_name": o["full_name"], "avatar_url": o["avatar_url"],
                     "last_seen": self.presence.get(oid, {}).get("last_seen")}
        return {"id": conv["id"], "type": conv["type"], "name": conv["name"], "photo_url": conv["photo_url"],
                "display_name": other["full_name"] if other else conv["name"],
                "display_photo": other["avatar_url"] if other else conv["photo_url"],
                "unread_count": sum(1 for m in msgs if m["sender_id"] != user["id"]
                                    and user["id"] not in m["read_by"] and not m["deleted_for_all"]),
                "member_count": len(conv["members"]),
                "last_message": {"id": last["id"], "content": last["content"], "image_url": last["image_url"],
                                 "sender_id": last["sender_id"],
                                 "sender_name": self.employees.get(last["sender_id"], {}).get("full_name"),
                                 "created_at": last["created_at"]} if last else None,
                "other_user": other, "created_at": conv["created_at"],
                "updated_at": last["created_at"] if last else conv["created_at"],
                "members": [{"id": m, "full_name": self.employees[m]["full_name"]} for m in conv["members"]]}

    def realtime_tree(self):
        tree = {}
        for cid in self.conversations:
            node = {}
            msgs = {}
            for m in self.messages.get(cid, []):
                j = self.message_json(m)
                msgs[m["id"]] = {k: j[k] for k in ("sender_id", "content", "image_url", "audio_url", "reply_to_id",
                                                   "deleted_for_all", "status", "sender_name", "sender_avatar",
                                                   "created_at")}
            if msgs:
                node["messages"] = msgs
            if self.typing.get(cid):
                node["typing"] = {str(uid): {"is_typing": flag, "name": self.employees.get(uid, {}).get("full_name")}
                                  for uid, flag in self.typing[cid].items()}
            if node:
                tree.setdefault("conversations", {})[cid] = node
        return tree or None

    # ---------------------------------------------------------------- endpoints
    def login(self, req):
        body = req.json()
        for emp in self.employees.values():
            if emp["username"] == body.get("username") and emp["password"] == body.get("password"):
                token = secrets.token_hex(24)
                self.tokens[token] = emp["id"]
                self.presence[emp["id"]]["last_seen"] = fmt(now())
                return {"success": True, "message": "Login successful", "token": token,
                        "user": {k: emp[k] for k in ("id", "full_name", "role", "is_admin")}}
        return {"success": False, "message": "Invalid username or password", "token": None, "user": None}

    def profile(self, req):
        emp = req.user
        return {"success": True, "data": {
            "full_name": emp["full_name"], "username": emp["username"], "role": emp["role"],
            "location_name": self.locations.get(emp["location_id"]), "monthly_salary": emp["monthly_salary"],
            "hourly_rate": emp["hourly_rate"], "overtime_rate": money(emp["hourly_rate"] * OVERTIME_FACTOR),
            "is_admin": emp["is_admin"]}}

    def payroll_view(self, req):
        emp, current = req.user, month_key(now())
        months = {month_key(s["clock_in"]) for s in self.shifts.values() if s["employee_id"] == emp["id"]}
        months |= {a["month"] for a in self.advances if a["employee_id"] == emp["id"]}
        return {"success": True, "current_month": self.payroll_month(emp, current),
                "history": [self.payroll_month(emp, k) for k in sorted((m for m in months if m < current),
                                                                      reverse=True)]}

    def dashboard(self, req):
        shifts = sorted(self.shifts.values(), key=lambda s: s["clock_in"])
        current = month_key(now())
        summary = []
        for emp in self.staff():
            p = self.month_payroll(emp, current)
            summary.append({"employee_id": emp["id"], "name": emp["full_name"], "role": emp["role"],
                            "total_hours": p["total_hours"], "net_pay": p["net_pay"],
                            "monthly_salary": emp["monthly_salary"], "status": p["status"]})
        return {"success": True,
                "active_shifts": [self.shift_row(s) for s in shifts if s["clock_out"] is None],
                "pending_approvals": [self.shift_row(s) for s in shifts
                                      if s["clock_out"] is not None and s["status"] == "pending"],
                "payroll_summary": summary}

    def payroll_history(self, req):
        key = req.query.get("month")
        if not valid_month(key):
            raise refuse("month must be given as yyyy-MM", 400)
        data = []
        for emp in self.staff():
            p = self.month_payroll(emp, key)
            data.append({"employee_id": emp["id"], "name": emp["full_name"], "role": emp["role"],
                         "monthly_salary": emp["monthly_salary"],
                         **{k: p[k] for k in ("total_hours", "gross_pay", "net_pay", "advances", "status",
                                              "ledger_payout", "daily_logs", "location_breakdown")}})
        return {"success": True, "month": key, "data": data}

    def sync_employees(self, req):
        known = {e["full_name"].strip().lower() for e in self.employees.values()}
        added = []
        for full_name, role in self.roster:
            if full_name.strip().lower() in known:
                continue
            eid = max(self.employees) + 1
            username = full_name.split()[0].lower()
            if any(e["username"] == username for e in self.employees.values()):
                username += str(eid)
            self.employees[eid] = {"id": eid, "username": username, "password": username + "123",
                                   "full_name": full_name, "role": role, "hourly_rate": 400.0,
                                   "monthly_salary": 0.0, "is_admin": False, "avatar_url": None,
                                   "location_id": 1}
            self.presence[eid] = {"is_online": False, "last_seen": None}
            known.add(full_name.strip().lower())
            added.append(full_name)
        return {"success": True, "message": f"Synced {len(added)} new employee(s)", "new_employees": added}

    def admin_action(self, req):
        body = req.json()
        action = {"approve_attendance": self.act_review, "reject_attendance": self.act_review,
                  "adjust_time": self.act_adjust, "force_clock_out": self.act_force_out,
                  "add_advance": self.act_advance, "set_salary": self.act_salary,
                  "clear_salary": self.act_clear}.get(body.get("type"))
        if action is None:
            raise refuse(f"Unknown action type: {body['type']}" if body.get("type") else "type is required")
        return {"success": True, "message": action(body)}

    def shift_arg(self, body):
        sid = as_int(body.get("attendance_id"))
        if sid is None:
            raise refuse("attendance_id is required")
        if sid not in self.shifts:
            raise refuse(f"Attendance #{sid} not found")
        return self.shifts[sid]

    def employee_arg(self, body):
        eid = as_int(body.get("employee_id"))
        if eid is None:
            raise refuse("employee_id is required")
        if eid not in self.employees:
            raise refuse(f"Employee #{eid} not found")
        return self.employees[eid]

    def act_review(self, body):
        shift, new = self.shift_arg(body), "approved" if body["type"] == "approve_attendance" else "rejected"
        if shift["clock_out"] is None:
            raise refuse("Shift is still open; clock it out first")
        if shift["status"] == new:
            raise refuse(f"Attendance #{shift['id']} is already {new}")
        shift["status"] = new
        if body.get("reason"):
            shift["reason"] = body["reason"]
        return f"Attendance #{shift['id']} {new}"

    def act_adjust(self, body):
        shift = self.shift_arg(body)
        new_in, new_out = body.get("new_clock_in"), body.get("new_clock_out")
        if new_in is None and new_out is None:
            raise refuse("Give new_clock_in and/or new_clock_out")
        cin = parse_ts(new_in, "new_clock_in") if new_in is not None else shift["clock_in"]
        if shift["clock_out"] is None:
            if new_out is not None:
                raise refuse("Shift is still open: only its clock in can be adjusted (use force_clock_out)")
            if cin > now():
                raise refuse("Clock in cannot be in the future")
            cout = None
        else:
            cout = parse_ts(new_out, "new_clock_out") if new_out is not None else shift["clock_out"]
            if cout <= cin:
                raise refuse("Clock out must be after clock in")
        shift["clock_in"], shift["clock_out"] = cin, cout
        shift["reason"] = body.get("reason") or "Admin adjustment"
        return f"Attendance #{shift['id']} adjusted: {fmt(cin)} - {fmt(cout) or 'open'}"

    def act_force_out(self, body):
        shift = self.shift_arg(body)
        if shift["clock_out"] is not None:
            raise refuse(f"Attendance #{shift['id']} is not open")
        cout = parse_ts(body.get("clock_out_time"), "clock_out_time")
        if cout <= shift["clock_in"]:
            raise refuse("Clock out must be after clock in")
        shift.update(clock_out=cout, status="pending", reason=body.get("reason") or "Admin force clock out")
        return f"Attendance #{shift['id']} clocked out at {fmt(cout)}; pending approval"

    def act_advance(self, body):
        emp, amount = self.employee_arg(body), as_number(body.get("amount"))
        if amount is None or amount <= 0:
            raise refuse("amount must be greater than 0")
        key = month_key(now())
        self.advances.append({"employee_id": emp["id"], "month": key, "amount": money(amount),
                              "reason": body.get("reason") or "", "created_at": fmt(now())})
        return f"Advance of {money(amount):.2f} added for {emp['full_name']} ({month_name(key)})"

    def act_salary(self, body):
        emp, salary = self.employee_arg(body), as_number(body.get("monthly_salary"))
        if salary is None or salary < 0:
            raise refuse("monthly_salary must be 0 or more")
        emp["monthly_salary"] = money(salary)
        return f"Monthly salary of {emp['full_name']} set to {money(salary):.2f}"

    def act_clear(self, body):
        emp, amount, key = self.employee_arg(body), as_number(body.get("amount")), body.get("month")
        if not valid_month(key):
            raise refuse("month must be given as yyyy-MM")
        if key > month_key(now()):
            raise refuse("Cannot clear a future month")
        if amount is None or amount <= 0:
            raise refuse("amount must be greater than 0")
        if (emp["id"], key) in self.clearings:
            raise refuse(f"Salary of {emp['full_name']} for {month_name(key)} is already cleared")
        self.clearings[(emp["id"], key)] = {"amount": money(amount), "notes": body.get("notes") or "",
                                            "cleared_at": fmt(now())}
        return f"Salary of {emp['full_name']} for {month_name(key)} cleared: {money(amount):.2f}"

    def conversations_list(self, req):
        convs = [self.conversation_json(c, req.user) for c in self.conversations.values()
                 if req.user["id"] in c["members"]]
        convs.sort(key=lambda c: (c["updated_at"] or "", c["id"]), reverse=True)
        return {"success": True, "conversations": convs}

    def direct_between(self, a, b):
        return next((c for c in self.conversations.values()
                     if c["type"] == "direct" and sorted(c["members"]) == sorted([a, b])), None)

    def chat_employees(self, req):
        search = (req.query.get("search") or "").strip().lower()
        found = [e for e in sorted(self.employees.values(), key=lambda e: e["id"]) if e["id"] != req.user["id"]
                 and (search in e["full_name"].lower() or search in (e["role"] or "").lower())]
        return {"success": True, "employees": [
            {"id": e["id"], "full_name": e["full_name"], "role": e["role"], "avatar_url": e["avatar_url"],
             "last_seen": self.presence[e["id"]]["last_seen"],
             "online_status": "online" if self.presence[e["id"]]["is_online"] else "offline",
             "has_existing_chat": self.direct_between(req.user["id"], e["id"]) is not None} for e in found]}

    def conversation_create(self, req):
        body = req.json()
        members = body.get("member_ids")
        if body.get("type", "direct") != "direct":
            raise chat_refuse("Only direct conversations can be started here")
        if not isinstance(members, list) or len(members) != 1:
            raise chat_refuse("member_ids must hold exactly one employee")
        mid = as_int(members[0])
        if mid not in self.employees:
            raise chat_refuse(f"Employee #{members[0]} not found")
        if mid == req.user["id"]:
            raise chat_refuse("You cannot start a chat with yourself")
        conv = self.direct_between(req.user["id"], mid)
        if conv is not None:
            return {"success": True, "conversation_id": conv["id"], "existing": True}
        cid = str(max(int(c) for c in self.conversations) + 1)
        self.conversations[cid] = {"id": cid, "type": "direct", "name": None, "photo_url": None,
                                   "members": [req.user["id"], mid], "created_at": fmt(now())}
        return {"success": True, "conversation_id": cid, "existing": False}

    def messages_get(self, req):
        conv = self.member_conversation(req.user, req.query.get("conversation_id"))
        msgs = [m for m in self.messages.get(conv["id"], [])]
        limit = as_int(req.query.get("limit", "50"))
        if limit is None or limit < 1:
            raise chat_refuse("limit must be a positive number", 400)
        before = req.query.get("before")
        if before:
            index = next((i for i, m in enumerate(msgs) if m["id"] == before), None)
            if index is None:
                raise chat_refuse(f"Message {before} not found in this conversation", 400)
            msgs = msgs[:index]
        page = msgs[-limit:]
        for m in page:   # fetched by a member = delivered to them
            if m["sender_id"] != req.user["id"]:
                m["delivered_to"].add(req.user["id"])
        return {"success": True, "messages": [self.message_json(m) for m in page]}

    def messages_post(self, req):
        body = req.json()
        conv = self.member_conversation(req.user, body.get("conversation_id"))
        content = body.get("content") if isinstance(body.get("content"), str) else None
        image, audio = body.get("image_url") or None, body.get("audio_url") or None
        if not (content or "").strip() and not image and not audio:
            raise chat_refuse("Message is empty: give content, image_url or audio_url")
        reply_to = body.get("reply_to_id")
        if reply_to not in (None, "") and self.find_message(conv["id"], reply_to) is None:
            raise chat_refuse(f"reply_to_id {reply_to} is not a message of this conversation")
        msg = self.add_message(conv["id"], req.user["id"], content, image, audio,
                               str(reply_to) if reply_to not in (None, "") else None)
        return {"success": True, "message_id": msg["id"], "created_at": msg["created_at"],
                "message": self.message_json(msg)}

    def messages_patch(self, req):
        conv = self.member_conversation(req.user, req.json().get("conversation_id"))
        updated = 0
        for m in self.messages.get(conv["id"], []):
            if m["sender_id"] != req.user["id"] and req.user["id"] not in m["read_by"]:
                m["read_by"].add(req.user["id"])
                updated += 1
        return {"success": True, "updated": updated}

    def upload(self, req):
        parts = parse_multipart(req.raw, req.headers.get("Content-Type"))
        kind = parts.get("type", (None, None, b""))[2].decode("utf-8", "replace").strip()
        file_part = parts.get("file")
        if not file_part or not file_part[0] or not file_part[2]:
            raise Fail({"success": False, "url": None, "type": kind or None,
                        "error": "No file uploaded (multipart part 'file' with a filename)"})
        if kind not in ("image", "audio"):
            raise Fail({"success": False, "url": None, "type": kind or None,
                        "error": "type must be 'image' or 'audio'"})
        filename, part_type, data = file_part
        ext = re.search(r"(\.[A-Za-z0-9]{1,8})$", filename)
        ext = ext.group(1).lower() if ext else (".jpg" if kind == "image" else ".m4a")
        name = f"{kind}_{secrets.token_hex(8)}{ext}"
        self.uploads[name] = (CONTENT_TYPES.get(ext) or part_type or "application/octet-stream", data)
        return {"success": True, "url": f"http://127.0.0.1:{self.port}/uploads/{name}", "type": kind, "error": None}

    def set_typing(self, req):
        body = req.json()
        conv = self.member_conversation(req.user, body.get("conversation_id"))
        if not isinstance(body.get("is_typing"), bool):
            raise chat_refuse("is_typing must be true or false", 400)
        self.typing.setdefault(conv["id"], {})[req.user["id"]] = body["is_typing"]
        return {"success": True}

    def set_status(self, req):
        body = req.json()
        if not isinstance(body.get("is_online"), bool):
            raise chat_refuse("is_online must be true or false", 400)
        self.presence[req.user["id"]] = {"is_online": body["is_online"], "last_seen": fmt(now())}
        return {"success": True}


# (method, path under API) -> (State method name, who may call: None = anyone, "user", "admin")
ROUTES = {
    ("POST", "auth/login.php"): ("login", None),
    ("GET", "user/profile.php"): ("profile", "user"),
    ("GET", "payroll/view.php"): ("payroll_view", "user"),
    ("GET", "admin/dashboard.php"): ("dashboard", "admin"),
    ("POST", "admin/action.php"): ("admin_action", "admin"),
    ("GET", "payroll/history.php"): ("payroll_history", "admin"),
    ("POST", "admin/sync_employees.php"): ("sync_employees", "admin"),
    ("GET", "chat/conversations.php"): ("conversations_list", "user"),
    ("POST", "chat/conversations.php"): ("conversation_create", "user"),
    ("GET", "chat/employees.php"): ("chat_employees", "user"),
    ("GET", "chat/messages.php"): ("messages_get", "user"),
    ("POST", "chat/messages.php"): ("messages_post", "user"),
    ("PATCH", "chat/messages.php"): ("messages_patch", "user"),
    ("POST", "chat/upload.php"): ("upload", "user"),
    ("POST", "chat/typing.php"): ("set_typing", "user"),
    ("POST", "chat/status.php"): ("set_status", "user"),
}


# ---------------------------------------------------------------- HTTP

class Request:
    def __init__(self, handler, query, raw):
        self.headers, self.query, self.raw, self.user = handler.headers, query, raw, None

    def json(self):
        if not self.raw.strip():
            return {}
        try:
            body = json.loads(self.raw)
        except (ValueError, UnicodeDecodeError):
            raise refuse("Request body is not valid JSON", 400)
        if not isinstance(body, dict):
            raise refuse("Request body must be a JSON object", 400)
        return body


class Handler(BaseHTTPRequestHandler):
    state = None  # set in main()

    def log_message(self, *args):
        pass

    def send(self, status, payload, content_type="application/json; charset=utf-8"):
        data = payload if isinstance(payload, bytes) else json.dumps(payload).encode()
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)

    def handle_any(self):
        url = urlsplit(self.path)
        path = unquote(url.path)
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        state = self.state
        try:
            with state.lock:
                if path.startswith("/uploads/") and self.command in ("GET", "HEAD"):
                    item = state.uploads.get(path[len("/uploads/"):])
                    if item is None:
                        raise refuse("Not found", 404)
                    return self.send(200, item[1], item[0])
                if path.startswith("/realtime/") and path.endswith(".json") and self.command == "GET":
                    node = state.realtime_tree()
                    for key in path[len("/realtime/"):-len(".json")].split("/"):
                        if key:
                            node = node.get(key) if isinstance(node, dict) else None
                    return self.send(200, node)
                sub = path[len(API):] if path.startswith(API) else None
                route = ROUTES.get((self.command, sub))
                if route is None:
                    if any(p == sub for _, p in ROUTES):
                        raise refuse("Method not allowed", 405)
                    raise refuse("Not found", 404)
                name, who = route
                req = Request(self, {k: v[-1] for k, v in parse_qs(url.query).items()}, raw)
                if who:
                    req.user = state.user_for(self.headers.get("Authorization"))
                    if who == "admin" and not req.user["is_admin"]:
                        raise refuse("Admin only", 403)
                self.send(200, getattr(state, name)(req))
        except Fail as fail:
            self.send(fail.status, fail.body)
        except Exception as exc:  # keep the server alive and say what broke
            self.send(500, {"success": False, "message": f"Server error: {exc}"})

    do_GET = do_POST = do_PATCH = do_PUT = do_DELETE = do_HEAD = handle_any


def main():
    parser = argparse.ArgumentParser(description="In-memory stand-in for the app's PHP backend")
    parser.add_argument("--port", type=int, default=8080, help="port to listen on (0 = pick a free one)")
    args = parser.parse_args()
    Handler.state = State()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    Handler.state.port = server.server_address[1]
    print(f"Listening on http://127.0.0.1:{Handler.state.port}/", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    sys.exit(main())
