#!/usr/bin/env python3
"""Stand-in for the app's PHP backend (admin_V2), which can't be had here.

A small working replacement, Python standard library only, kept in memory: users, tokens,
favourites, history and password-reset tokens live while it runs; the catalogue comes from
catalog.json and every video's bytes from the clip named there. It serves on 127.0.0.1 under
/admin_V2/ exactly the endpoints the app calls, in the shapes the app's response classes read.

    python3 stubs/backend.py 8080
"""
import json
import os
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "catalog.json"), encoding="utf-8") as f:
    CATALOG = json.load(f)
VIDEOS = {v["id"]: v for v in CATALOG["videos"]}

users = {}        # email -> {"id", "name", "email", "password"}
tokens = {}       # bearer token -> email
favorites = {}    # email -> set of video ids
history = {}      # email -> list of video ids, newest first
resets = {}       # one-time reset token -> email


def media(video_id):
    v = VIDEOS[video_id]
    return {k: v[k] for k in ("id", "title", "description", "type", "thumb")}


class Handler(BaseHTTPRequestHandler):
    def send(self, body, code=200, ctype="application/json; charset=utf-8"):
        data = body if isinstance(body, bytes) else json.dumps(body, ensure_ascii=False).encode()
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def params(self):
        url = urlsplit(self.path)
        q = {k: v[-1] for k, v in parse_qs(url.query).items()}
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode()
        if "json" in (self.headers.get("Content-Type") or ""):
            q.update(json.loads(raw or "{}"))
        else:
            q.update({k: v[-1] for k, v in parse_qs(raw).items()})
        return url.path.removeprefix("/admin_V2/"), q

    def user(self):
        auth = self.headers.get("Authorization") or ""
        email = tokens.get(auth.removeprefix("Bearer ").strip())
        return users.get(email)

    def do_GET(self):
        self.handle_call()

    def do_POST(self):
        self.handle_call()

    def handle_call(self):
        path, p = self.params()
        if path == "api/register.php":
            email = p.get("email", "").strip().lower()
            if not email or not p.get("password") or not p.get("name"):
                return self.send({"ok": False, "error": "Faltan datos"})
            if email in users:
                return self.send({"ok": False, "error": "El correo ya está registrado"})
            users[email] = {"id": len(users) + 1, "name": p["name"], "email": email, "password": p["password"]}
            return self.send({"ok": True, "message": "Registro exitoso"})
        if path == "api/login.php":
            u = users.get(p.get("email", "").strip().lower())
            if not u or u["password"] != p.get("password"):
                return self.send({"ok": False, "error": "Credenciales inválidas"}, 401)
            token = secrets.token_hex(16)
            tokens[token] = u["email"]
            return self.send({"ok": True, "message": "Bienvenido", "token": token})
        if path == "forgot_password.php":
            return self.forgot(p)

        u = self.user()
        if u is None:
            return self.send({"ok": False, "error": "No autorizado"}, 401)
        email = u["email"]
        action = p.get("action", "")
        if path == "api/me.php":
            return self.send({"ok": True, "user": {"id": u["id"], "name": u["name"], "email": email, "phone": None}})
        if path == "api/profile_update.php":
            new_email = p.get("email", "").strip().lower()
            if not p.get("name") or not new_email:
                return self.send({"ok": False, "error": "Faltan datos"})
            if new_email != email and new_email in users:
                return self.send({"ok": False, "error": "El correo ya está registrado"})
            u["name"] = p["name"]
            if new_email != email:
                users[new_email] = users.pop(email)
                u["email"] = new_email
                for t, e in tokens.items():
                    if e == email:
                        tokens[t] = new_email
                favorites[new_email] = favorites.pop(email, set())
                history[new_email] = history.pop(email, [])
            return self.send({"ok": True, "message": "Perfil actualizado"})
        if path == "api/change_password.php":
            if u["password"] != p.get("old_password"):
                return self.send({"ok": False, "error": "La contraseña actual no es correcta"})
            u["password"] = p.get("new_password", "")
            return self.send({"ok": True, "message": "Contraseña actualizada"})
        if path == "api/categories.php":
            return self.send({"ok": True, "categories": CATALOG["categories"]})
        if path == "api/videos.php":
            q = p.get("q", "").strip().lower()
            found = [media(v["id"]) for v in CATALOG["videos"]
                     if v["category_id"] == p.get("category_id")
                     and (q in v["title"].lower() or q in v["description"].lower())]
            return self.send({"ok": True, "videos": found})
        if path == "api/favorites.php":
            favs = favorites.setdefault(email, set())
            vid = p.get("media_id", "")
            if action == "list":
                return self.send({"ok": True, "videos": [media(i) for i in VIDEOS if i in favs]})
            if vid not in VIDEOS:
                return self.send({"ok": False, "error": "Video no encontrado"})
            if action == "check":
                return self.send({"ok": True, "is_favorite": vid in favs})
            if action in ("add", "remove"):
                (favs.add if action == "add" else favs.discard)(vid)
                return self.send({"ok": True, "message": "Favorito actualizado"})
        if path == "api/history.php":
            seen = history.setdefault(email, [])
            if action == "list":
                return self.send({"ok": True, "videos": [media(i) for i in seen]})
            if action == "add":
                vid = p.get("media_id", "")
                if vid not in VIDEOS:
                    return self.send({"ok": False, "error": "Video no encontrado"})
                if vid in seen:
                    seen.remove(vid)
                seen.insert(0, vid)
                return self.send({"ok": True})
        if path == "api/video_get.php" and p.get("id") in VIDEOS:
            with open(os.path.join(HERE, VIDEOS[p["id"]]["file"]), "rb") as clip:
                return self.send(clip.read(), ctype="video/mp4")
        return self.send({"ok": False, "error": "No encontrado"}, 404)

    def forgot(self, p):
        action = p.get("action")
        if action == "request":
            email = p.get("email", "").strip().lower()
            if email not in users:
                return self.send({"ok": False, "error": "No existe una cuenta con ese correo"})
            token = secrets.token_hex(4)
            resets[token] = email
            # There is no mail here, so the token comes back in the reply.
            return self.send({"ok": True, "message": "Token generado", "debug_token": token})
        if action == "verify":
            if p.get("token") in resets:
                return self.send({"ok": True, "message": "Token válido"})
            return self.send({"ok": False, "error": "Token inválido"})
        if action == "reset":
            email = resets.pop(p.get("token", ""), None)
            if email is None or not p.get("password"):
                return self.send({"ok": False, "error": "Token inválido"})
            users[email]["password"] = p["password"]
            return self.send({"ok": True, "message": "Contraseña actualizada"})
        return self.send({"ok": False, "error": "Acción no válida"})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print(f"backend stand-in on http://127.0.0.1:{port}/admin_V2/", flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
