#!/usr/bin/env python3
"""Compile check for work in progress: javac over the given .java files (or folders), with the
whole tree (src/main/java, stubs/android, generated R) on the source path, into a private
folder. Prints the errors in the given files (all errors with -a). Exit 1 if any is shown.
    python3 tools/check.py src/main/java/cn/obnotra/iov/app/util/ToastUtils.java [-a]
"""
import os, re, subprocess, sys, glob, tempfile
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
args = [a for a in sys.argv[1:] if a != "-a"]
show_all = "-a" in sys.argv
files = []
for a in args:
    if os.path.isdir(a):
        for dp, dn, fn in os.walk(a):
            files += [os.path.join(dp, f) for f in fn if f.endswith(".java")]
    else:
        files.append(a)
files = [os.path.normpath(f) for f in files]
cp = ":".join([open("target/cp.txt").read().strip()] + sorted(glob.glob("target/aar-x/*/classes.jar")))
out = tempfile.mkdtemp(prefix="check-")
r = subprocess.run(["javac", "-proc:none", "-nowarn", "-Xmaxerrs", "100000", "--release", "17", "-encoding", "UTF-8",
                    "-implicit:none", "-cp", cp, "-sourcepath", "src/main/java:stubs/android:target/generated-sources/r",
                    "-d", out] + files, capture_output=True, text=True)
subprocess.run(["rm", "-rf", out])
blocks = re.split(r"(?m)^(?=\S+\.java:\d+: error:)", r.stderr)
shown = [b for b in blocks if re.match(r"\S+\.java:\d+: error:", b) and (show_all or os.path.normpath(b.split(":")[0]) in files)]
sys.stdout.write("".join(shown))
print(f"{len(shown)} error(s) shown" + ("" if show_all else " in the given files"))
sys.exit(1 if shown else 0)
