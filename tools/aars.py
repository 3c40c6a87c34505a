#!/usr/bin/env python3
"""The Android library (AAR) steps of the Maven build (see the root pom.xml).

  aars.py classes <aar folder> <class folder>
      unzips each AAR's classes.jar and libs/*.jar into the class folder (a libs/* module's target/classes).
  aars.py resources <module dir> <build dir> <program package> <extra packages> <res dirs>
      unpacks each AAR of <build dir>/aar-files (res/ and manifest) under <build dir>/aars, then runs Debian's
      aapt over the program's res dirs (','-separated, those that exist; the last one wins) and the libraries' res: R.java for
      the program package, the extra packages (':'-separated) and every library package under
      <build dir>/generated-sources/r, the resource package <build dir>/resources.ap_ and, for Robolectric,
      <build dir>/test-classes/com/android/tools/test_config.properties.
"""
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"


def aar_files(folder):
    return sorted(os.path.join(folder, f) for f in os.listdir(folder) if f.endswith(".aar")) \
        if os.path.isdir(folder) else []


def classes(aar_folder, out):
    os.makedirs(out, exist_ok=True)
    for aar in aar_files(aar_folder):
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                    with zipfile.ZipFile(io.BytesIO(z.read(name))) as jar:
                        for entry in jar.infolist():
                            if entry.is_dir() or re.match(r"META-INF/(MANIFEST\.MF|.*\.(SF|RSA|DSA))$", entry.filename):
                                continue
                            jar.extract(entry, out)


def suit_aapt(res):
    """Debian's aapt takes a format on a reference to an android: attribute as its redefinition (newer aapt
    ignores it): drop such formats from the libraries' values."""
    for folder in os.listdir(res):
        if folder.startswith("values"):
            for name in os.listdir(os.path.join(res, folder)):
                path = os.path.join(res, folder, name)
                text = open(path, encoding="utf-8").read()
                fixed = re.sub(r'<attr\b[^>]*name="android:[^"]*"[^>]*>',
                               lambda m: re.sub(r'\sformat="[^"]*"', "", m.group(0)), text)
                if fixed != text:
                    open(path, "w", encoding="utf-8").write(fixed)


def library_r_classes(gen, table, symbol_lists):
    """R.java for each library package with the symbols of its R.txt and the values of the whole table."""
    values = {}
    for line in open(table, encoding="utf-8"):
        kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
        values[(rtype, name)] = (kind, value)
    for lib_package, lists in symbol_lists.items():
        classes = {}
        for symbols in lists:
            for line in open(symbols, encoding="utf-8"):
                parts = line.split(" ", 3)
                if len(parts) == 4 and (parts[1], parts[2]) in values:
                    classes.setdefault(parts[1], set()).add(parts[2])
        out = os.path.join(gen, *lib_package.split("."))
        os.makedirs(out, exist_ok=True)
        with open(os.path.join(out, "R.java"), "w", encoding="utf-8") as f:
            f.write("package %s;\n\npublic final class R {\n" % lib_package)
            for rtype in sorted(classes):
                f.write("    public static final class %s {\n" % rtype)
                for name in sorted(classes[rtype]):
                    kind, value = values[(rtype, name)]
                    f.write("        public static final %s %s = %s;\n" % (kind, name, value))
                f.write("    }\n")
            f.write("}\n")


def resources(module, build, package, extra, res_dirs):
    unpacked = os.path.join(build, "aars")
    shutil.rmtree(unpacked, ignore_errors=True)
    packages = [p for p in extra.split(":") if p]
    symbol_lists = {}  # library package -> its R.txt
    lib_res = []
    for aar in aar_files(os.path.join(build, "aar-files")):
        folder = os.path.join(unpacked, os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            z.extractall(folder, [n for n in z.namelist()
                                  if n.startswith("res/") or n in ("AndroidManifest.xml", "R.txt")])
        manifest = os.path.join(folder, "AndroidManifest.xml")
        if os.path.isfile(manifest):
            m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
            if m and m.group(1) != package and m.group(1) not in packages:
                if os.path.isfile(os.path.join(folder, "R.txt")):
                    symbol_lists.setdefault(m.group(1), []).append(os.path.join(folder, "R.txt"))
                else:
                    packages.append(m.group(1))
        if os.path.isdir(os.path.join(folder, "res")):
            lib_res.append(os.path.join(folder, "res"))
            suit_aapt(os.path.join(folder, "res"))
    gen = os.path.join(build, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(module, "AndroidManifest.xml")
    apk = os.path.join(build, "resources.ap_")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch", "-M", manifest,
               "-I", FRAMEWORK_RES, "-J", gen, "-F", apk, "--output-text-symbols", build]
    if packages:
        command += ["--extra-packages", ":".join(packages)]
    for res in [os.path.join(module, r) for r in reversed(res_dirs.split(","))] + lib_res:
        if os.path.isdir(res):
            command += ["-S", res]
    assets = os.path.join(module, "assets")
    if os.path.isdir(assets):
        command += ["-A", assets]
    run = subprocess.run(command, capture_output=True, text=True)
    for line in (run.stdout + run.stderr).splitlines():
        if "nothing matches overlay file" not in line:  # libraries' resources for qualifiers the program lacks
            print(line)
    if run.returncode:
        sys.exit("aapt failed")
    library_r_classes(gen, os.path.join(build, "R.txt"), symbol_lists)
    config = os.path.join(build, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\n" % os.path.abspath(manifest))
        f.write("android_resource_apk=%s\n" % os.path.abspath(apk))
        if os.path.isdir(assets):
            f.write("android_merged_assets=%s\n" % os.path.abspath(assets))
        f.write("android_custom_package=%s\n" % package)


if __name__ == "__main__":
    if sys.argv[1] == "classes":
        classes(sys.argv[2], sys.argv[3])
    else:
        resources(*sys.argv[2:7])
