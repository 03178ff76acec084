#!/usr/bin/env python3
"""Build tool for the Android parts that Maven cannot do (run by exec-maven-plugin).

1. Unpacks each AAR's classes.jar and libs/*.jar onto the class path (test-scope AARs onto the
   test class path).
2. Packs the app's and the libraries' resources with Debian's aapt against API 29's framework-res,
   writing an R class for every library package, checks that src/main's hand-written R.java holds
   the ids that were packed, and writes the config through which Robolectric finds them.
"""
import re
import shutil
import subprocess
import sys
import zipfile
from pathlib import Path

FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.jalvomex.app"

base = Path(sys.argv[1]).resolve()
target = base / "target"
main = base / "src" / "main"
library_res = target / "aar-res"
generated_r = target / "generated-sources" / "r"
resource_apk = target / "resources.ap_"


def unpack_classes(aar, destination):
    with zipfile.ZipFile(aar) as archive:
        for name in archive.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with archive.open(name) as inner, zipfile.ZipFile(inner) as jar:
                    members = [m for m in jar.namelist() if not m.startswith("META-INF/MANIFEST")]
                    jar.extractall(destination, members)


def api_level_too_new(folder):
    # framework-res of API 29 cannot read the attributes that -v31 and newer folders use.
    return any(q.startswith("v") and q[1:].isdigit() and int(q[1:]) >= 31 for q in folder.split("-")[1:])


def copy_library_res(aar):
    """Copies the library's res/ in the form aapt v1 reads; returns its package, or None."""
    with zipfile.ZipFile(aar) as archive:
        names = archive.namelist()
        if "R.txt" not in names or not archive.read("R.txt").strip():
            return None
        manifest = archive.read("AndroidManifest.xml").decode()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        destination = library_res / aar.stem / "res"
        for name in names:
            parts = name.split("/")
            if parts[0] != "res" or name.endswith("/") or api_level_too_new(parts[1]):
                continue
            data = archive.read(name)
            if parts[1].startswith("values") and name.endswith(".xml"):
                text = data.decode()
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                # Keeps R.styleable.ColorStateListItem_android_lStar, which androidx.core reads.
                text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
                data = text.encode()
            path = destination.joinpath(*parts[1:])
            path.parent.mkdir(parents=True, exist_ok=True)
            path.write_bytes(data)
        return package


def resource_ids(r_java):
    ids, kind = {}, None
    for line in r_java.read_text().splitlines():
        match = re.search(r"class (\w+)", line)
        if match:
            kind = match.group(1)
        match = re.search(r"int (\w+)\s*=\s*(0x[0-9a-fA-F]+);", line)
        if match and kind:
            ids[f"{kind}/{match.group(1)}"] = int(match.group(2), 16)
    return ids


def main_step():
    shutil.rmtree(library_res, ignore_errors=True)
    shutil.rmtree(generated_r, ignore_errors=True)
    generated_r.mkdir(parents=True)
    packages, res_dirs = [], []
    for scope in sorted((target / "aars").iterdir()):
        destination = target / ("test-classes" if scope.name == "test" else "classes")
        for aar in sorted(scope.glob("*.aar")):
            unpack_classes(aar, destination)
            if scope.name != "test":
                package = copy_library_res(aar)
                if package:
                    packages.append(package)
                if (library_res / aar.stem / "res").is_dir():
                    res_dirs += ["-S", str(library_res / aar.stem / "res")]

    subprocess.run(
        ["aapt", "package", "-f", "-m", "--auto-add-overlay",
         "-M", str(main / "AndroidManifest.xml"), "-S", str(main / "res"), *res_dirs,
         "-I", FRAMEWORK_RES, "--extra-packages", ":".join(sorted(set(packages))),
         "-J", str(generated_r), "-F", str(resource_apk)],
        check=True)

    packed_r = generated_r.joinpath(*APP_PACKAGE.split("."), "R.java")
    packed = resource_ids(packed_r)
    wrong = [f"{name} is {value:#x}, packed {packed.get(name, 0):#x}"
             for name, value in resource_ids(main / "java" / "com" / "jalvomex" / "app" / "R.java").items()
             if name in packed and packed[name] != value]
    packed_r.unlink()
    if wrong:
        sys.exit("R.java does not match the packed resources: " + "; ".join(wrong))

    config = target / "test-classes" / "com" / "android" / "tools" / "test_config.properties"
    config.parent.mkdir(parents=True, exist_ok=True)
    config.write_text(
        f"android_merged_manifest={main / 'AndroidManifest.xml'}\n"
        f"android_resource_apk={resource_apk}\n"
        f"android_custom_package={APP_PACKAGE}\n")


main_step()
